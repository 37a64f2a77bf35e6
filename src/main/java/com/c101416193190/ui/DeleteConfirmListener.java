package com.c101416193190.ui;

import android.content.DialogInterface;
import android.view.View;

import com.c101416193190.R;
import com.c101416193190.download.DownloadManager;
import com.c101416193190.download.DownloadTask;

import java.util.Iterator;
import java.util.List;

/**
 * 删除下载任务的确认监听器。
 * 点击确认后，将任务交给下载管理器，并清除列表项的选中状态。
 * type=0: 删除单个任务；type=1: 批量删除任务
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Object data;

    final DownloadController host;
    private final int type;

    DeleteConfirmListener(DownloadController controller, int type, Object data) {
        this.host = controller;
        this.type = type;
        this.data = data;
    }

    /**
     * Type 0 treats data as one DownloadTask; any other type casts it to a List.
     */
    public final void onClick(DialogInterface dialog, int index) {
        DownloadManager downloadManager = DownloadManager.getInstance(this.host.context);

        // 将要删除的任务交给下载管理器
        if (this.type == 0) {
            // 删除单个任务
            downloadManager.deleteTask((DownloadTask) this.data);
        } else {
            // 批量删除任务
            downloadManager.deleteTasks((List) this.data);
        }

        // 清除列表项的选中状态
        Iterator iterator = this.host.checkedPositions.iterator();
        // Each stored index clears its checkbox, then edit mode ends: delete button hidden, label
        // back to edit, normalMode set true.
        while (true) {
            if (!iterator.hasNext()) {
                this.host.deleteButton.setVisibility(View.GONE);
                this.host.editButton.setText(R.string.edit);
                this.host.normalMode = true;
                dialog.dismiss();
                return;
            }
            // checkedPositions holds list positions filled by SelectListener, not task objects.
            Integer position = (Integer) iterator.next();
            DownloadController.completedAdapter.checkedStates.set(position, false);
        }
    }
}
