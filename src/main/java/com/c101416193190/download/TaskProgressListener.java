package com.c101416193190.download;

/**
 * Turns byte counts from DownloadThread into percent and saved events for the task listener.
 */
final class TaskProgressListener implements ProgressListener {
    final ActiveDownload task;

    TaskProgressListener(final ActiveDownload task) {
        this.task = task;
    }

    @Override
    public final void onError(final int errCode, final String errMsg) {
        // Stops the task's threads before reporting, so no more progress follows the error.
        this.task.cancel();
        if (this.task.listener != null) {
            this.task.listener.onError(this.task.id, errCode, errMsg);
        }
    }

    @Override
    public final void onProgress(final int size) {
        if (this.task.addProgress(size)) {
            if (this.task.listener != null && this.task.totalSize != 0) {
                // The +1 lets the percent reach 100 only at the last byte, e.g. 99 of 100 bytes
                // gives 100*100/100 = 100; a report is sent only when percent rises. Counted in
                // long, so files over 21 MB do not overflow.
                final int percent = (int) ((this.task.downloadedSize + 1L) * 100 / this.task.totalSize);
                if (percent > this.task.lastPercent) {
                    this.task.lastPercent = percent;
                    this.task.listener.onProgress(this.task.id, this.task.taskId, percent);
                }
            }
        }
        else if (this.task.listener != null) {
            this.task.listener.onProgress(this.task.id, this.task.taskId, 100);
            this.task.listener.onSaved(this.task.id, this.task.taskId, this.task.fileName,
                    this.task.saveDir);
        }
    }
}
