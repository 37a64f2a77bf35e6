/*
 * Handles a task selection on the download screen. Outside edit mode it updates the download
 * database with the selected cid, then scans the completed-task list for the matching task and
 * builds its saveDir/fileName path. Once the scan ends, it shows a toast if storage is
 * unavailable; otherwise it posts a found path to the controller's UI handler as message 6.
 */
package com.c101416193190.ui;

import android.os.Message;
import android.widget.Toast;

import com.c101416193190.R;
import com.c101416193190.adapter.OnTaskSelectedListener;
import com.c101416193190.download.DownloadTask;
import com.c101416193190.download.db.DownloadDao;

import java.util.Iterator;

/**
 * 根据CID查找下载完成的文件路径，并通过Handler发送出去
 */
final class CidLookupListener implements OnTaskSelectedListener {
    final DownloadController host;

    CidLookupListener(DownloadController controller) {
        this.host = controller;
    }

    @Override
    public final void onTaskSelected(long taskId) {
        String path = null;
        // Selections are ignored while the list is in edit mode, that is, while normalMode is
        // false.
        if (!this.host.normalMode) {
            return;
        }
        DownloadDao.update(this.host.context, "cid=" + taskId);
        Iterator iterator = DownloadController.completedList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Storage is checked only after the whole scan, so a missing card shows the toast
                // even when a path was found; with no match nothing is sent.
                if (!DownloadController.isStorageAvailable()) {
                    Toast.makeText(this.host.context,
                            this.host.context.getString(R.string.sdcard_not_found), 1000).show();
                    return;
                } else if (path != null) {
                    Message message = DownloadController.uiHandler.obtainMessage();
                    message.what = 6;
                    message.obj = path;
                    message.sendToTarget();
                    return;
                } else {
                    return;
                }
            }
            DownloadTask task = (DownloadTask) iterator.next();
            // Every task is checked, so if several share the cid the last match wins; a cid that
            // is not a number makes parseLong throw.
            if (Long.parseLong(task.cid) == taskId) {
                path = task.saveDir + "/" + task.fileName;
            }
        }
    }
}
