package com.c101416193190.download;

import android.os.Message;

import com.c101416193190.download.db.DownloadDao;

import java.util.ArrayList;

/**
 * Bridges download callbacks onto the service handler; each callback posts one Message whose what
 * code (1 start, 2 progress, 3 saved, 4 error, 5 complete) tells the handler how to read arg1,
 * arg2 and obj.
 */
final class ServiceNotifier implements DownloadListener {
    final DownloadService service;

    ServiceNotifier(final DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onError(final int task_id, final int error_id, final String errMsg) {
        // Holds DownloadService.lock so the removal does not race other users of activeTasks;
        // breaking right after remove keeps the for-each iterator from being advanced over a
        // modified list.
        synchronized (DownloadService.lock) {
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                if (task.getId() == task_id) {
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 4;
        msg.arg1 = task_id;
        msg.arg2 = error_id;
        msg.obj = errMsg;
        msg.sendToTarget();
    }

    @Override
    public final void onComplete(final int task_id, final long file_id) {
        synchronized (DownloadService.lock) {
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                // Matches on taskId against file_id, not on getId(), so this removes by the file
                // id that onComplete was given.
                if (task.taskId == file_id) {
                    task.cancel();
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 5;
        msg.arg1 = task_id;
        // The long file id is boxed into obj because arg1 and arg2 only hold ints.
        msg.obj = file_id;
        msg.sendToTarget();
    }

    @Override
    public final void onProgress(final int task_id, final long taskId, final int percent) {
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = task_id;
        msg.arg2 = percent;
        // The task's cid, boxed into obj, names the stored task whose progress is updated.
        msg.obj = taskId;
        msg.sendToTarget();
    }

    @Override
    public final void onSaved(final int file_id, final long task_id, final String fileName, final String saveDir) {
        // Holds DownloadService.lock, as addTask does until the task is saved into taskMap.
        synchronized (DownloadService.lock) {
            for (final ActiveDownload task : (ArrayList<ActiveDownload>) DownloadService.activeTasks) {
                if (task.getId() == file_id) {
                    DownloadService.activeTasks.remove(task);
                    break;
                }
            }
            // taskMap is keyed by the decimal string of the task id, so the long is converted before
            // lookup.
            final DownloadTask task2 = (DownloadTask) DownloadService.taskMap.get(String.valueOf(task_id));
            // Marks the stored task finished before it is written through DownloadDao and dropped from
            // the service.
            task2.progress = 100;
            task2.fileName = fileName;
            task2.saveDir = saveDir;
            DownloadDao.updateTask(this.service.context, task2);
            DownloadService.removeTask(String.valueOf(task_id));
            this.service.refreshTaskList();
        }
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = file_id;
        // Full saved path, joined with "/" between directory and name.
        msg.obj = saveDir + "/" + fileName;
        msg.sendToTarget();
    }

    @Override
    public final void onStart(final int file_id, final String fileName, final int fileSize) {
        final Message msg = this.service.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = file_id;
        msg.arg2 = fileSize;
        msg.obj = fileName;
        msg.sendToTarget();
    }
}
