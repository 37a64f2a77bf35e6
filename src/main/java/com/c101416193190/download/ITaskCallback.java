package com.c101416193190.download;

import android.os.IInterface;

import java.util.List;

/**
 * Binder interface the service uses to push task state back to registered clients.
 */
public interface ITaskCallback extends IInterface {

    public void setVisible(final boolean visible);

    public void setSelected(final boolean selected);

    public void setRunning(final boolean running);

    public void onTasksLoaded(final List tasks);

    public void onTaskUpdated(final DownloadTask task);

    public void onStopped();

    public void onStarted();
}
