/*
 * Turns ActiveDownload events into messages for DownloadService's handler. The error, complete and
 * saved events first take DownloadService.lock and drop the matching ActiveDownload from
 * activeTasks. onSaved also marks the stored task as finished in taskMap and in the database,
 * removes it and refreshes the list. Each event then posts a Message whose what code is 1 for
 * start, 2 for progress, 3 for saved, 4 for error and 5 for complete, with the task id in arg1.
 * Messages are sent after the lock is released.
 */
package com.c101416193190.download;

import android.os.Message;

import com.c101416193190.download.db.DownloadDao;

import java.util.ArrayList;

final class ServiceNotifier implements DownloadListener {
    final DownloadService service;

    ServiceNotifier(final DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onError(final int id, final int errCode, final String errMsg) {
        synchronized (DownloadService.lock) {
            // The loop breaks right after remove, because continuing a for-each over a list just
            // changed would throw ConcurrentModificationException.
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                if (task.getId() == id) {
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 4;
        msg.arg1 = id;
        msg.arg2 = errCode;
        // arg2 carries the error code and obj the message text.
        msg.obj = errMsg;
        msg.sendToTarget();
    }

    @Override
    public final void onComplete(final int id, final long taskId) {
        synchronized (DownloadService.lock) {
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                // Matches on taskId, not on getId(), so this removes by the file id that onComplete
                // was given.
                if (task.taskId == taskId) {
                    // Cancelled before removal, so its probe and download threads stop.
                    task.cancel();
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 5;
        msg.arg1 = id;
        // The taskId is boxed into a Long here.
        msg.obj = taskId;
        msg.sendToTarget();
    }

    @Override
    public final void onProgress(final int id, final long taskId, final int percent) {
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = id;
        msg.arg2 = percent;
        // The task's cid, boxed into obj, names the stored task whose progress is updated.
        msg.obj = taskId;
        msg.sendToTarget();
    }

    @Override
    public final void onSaved(final int id, final long taskId, final String fileName, final String saveDir) {
        // Holds DownloadService.lock, as addTask does until the task is saved into taskMap.
        synchronized (DownloadService.lock) {
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                if (task.getId() == id) {
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
            // taskMap is keyed by the decimal string of taskId, e.g. 42 is looked up as "42".
            final DownloadTask stored = (DownloadTask) DownloadService.taskMap.get(String.valueOf(taskId));
            stored.progress = 100;
            stored.fileName = fileName;
            stored.saveDir = saveDir;
            // The finished state, with progress 100, name and folder, is written to the database
            // before the task leaves the service's list.
            DownloadDao.updateTask(this.service.context, stored);
            DownloadService.removeTask(String.valueOf(taskId));
            this.service.refreshTaskList();
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = id;
        // obj holds the full path, e.g. /sdcard/dl and a.mp4 give /sdcard/dl/a.mp4.
        msg.obj = saveDir + "/" + fileName;
        msg.sendToTarget();
    }

    @Override
    public final void onStart(final int id, final String fileName, final int totalSize) {
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = id;
        // arg2 is the size in bytes, 0 when the probe found none.
        msg.arg2 = totalSize;
        msg.obj = fileName;
        msg.sendToTarget();
    }
}
