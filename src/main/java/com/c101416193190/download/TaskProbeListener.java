/*
 * Handles probe results for one ActiveDownload. Errors and cancels go to the task's
 * DownloadListener. onProbed keeps a name that is already set, stores the size, picks a name not
 * yet on disk, reports onStart and starts the download.
 */
package com.c101416193190.download;

import java.io.File;

final class TaskProbeListener implements ProbeCallback {
    final ActiveDownload task;

    TaskProbeListener(final ActiveDownload task) {
        this.task = task;
    }

    @Override
    public final void onError(final int errCode, final String errMsg) {
        if (this.task.listener != null) {
            this.task.listener.onError(this.task.id, errCode, errMsg);
        }
    }

    @Override
    public final void onFinished() {
        if (this.task.listener != null) {
            this.task.listener.onComplete(this.task.id, this.task.taskId);
        }
    }

    @Override
    public final void onProbed(final String fileName, final int totalSize) {
        if (this.task.fileName == null) {
            this.task.fileName = fileName;
        }
        this.task.totalSize = totalSize;
        int n = 1;
        final String name = this.task.fileName;
        // pick a file name that does not exist yet by appending "-n" to the probed name
        while (new File(this.task.saveDir + this.task.fileName).exists()) {
            final int lastIndex = name.lastIndexOf(".");
            if (lastIndex >= 0) {
                // For example, if a.mp4 exists it tries a-1.mp4, then a-2.mp4; each try is built
                // from the original name, so suffixes do not pile up.
                this.task.fileName = name.substring(0, lastIndex) + "-" + n
                        + name.substring(lastIndex, name.length());
            }
            else {
                this.task.fileName = name + "-" + n;
            }
            ++n;

        }
        if (this.task.listener != null) {
            this.task.listener
                    .onStart(this.task.id, this.task.fileName, totalSize);
        }
        this.task.start(this.task.fileName, this.task.saveDir);
    }
}
