/*
 * Each report from the download service, whatever its content, becomes the same REFRESH message on
 * DownloadController's handler. This moves the work from the Binder thread to that handler's
 * thread, and the three flag calls are ignored.
 */
package com.c101416193190.ui;

import com.c101416193190.download.DownloadTask;
import com.c101416193190.download.TaskCallbackStub;

import java.util.List;

/**
 * Turns the download service's reports into a refresh of the downloads page.
 */
final class DownloadCallback extends TaskCallbackStub {

    /**
     * Each report queues its own message, so several quick reports cause several refreshes.
     */
    private static final int REFRESH = 1;

    @Override
    public final void onTasksLoaded(List tasks) {
        DownloadController.uiHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public final void onTaskUpdated(DownloadTask task) {
        DownloadController.uiHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public final void onStarted() {
        DownloadController.uiHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public final void onStopped() {
        DownloadController.uiHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public final void setRunning(boolean running) {
    }

    @Override
    public final void setVisible(boolean visible) {
    }

    @Override
    public final void setSelected(boolean selected) {
    }
}
