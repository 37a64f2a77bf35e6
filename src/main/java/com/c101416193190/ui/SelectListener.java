/*
 * Delete-button handler for the completed tab. It rebuilds the controller's selected positions and
 * tasks from the adapter's checked states. It then opens the action dialog in batch mode (type 1)
 * with those tasks, or shows a toast asking for a selection when nothing is checked.
 */
package com.c101416193190.ui;

import android.view.View;
import android.widget.Toast;

import com.c101416193190.R;
import com.c101416193190.download.DownloadTask;

/**
 * 删除选择
 */
final class SelectListener implements View.OnClickListener {
    final DownloadController host;

    SelectListener(DownloadController controller) {
        this.host = controller;
    }

    public final void onClick(View view) {
        // Both lists are cleared first so repeated clicks don't add duplicates; on any other tab
        // they simply stay empty.
        this.host.checkedPositions.clear();
        this.host.checkedTasks.clear();
        if (DownloadController.currentTab == 1) {
            int i = 0;
            while (true) {
                if (i >= DownloadController.completedAdapter.checkedStates.size()) {
                    if (this.host.checkedPositions != null
                            && this.host.checkedPositions.size() > 0) {
                        DownloadController.showActionDialog(this.host, this.host.checkedTasks, 1);
                        return;
                    } else {
                        Toast.makeText(this.host.context,
                                this.host.context.getString(R.string.bt_delete_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (((Boolean)
                            DownloadController.completedAdapter.checkedStates.get(i)).booleanValue()) {
                        // Position i indexes both checkedStates and completedList, so the two must
                        // stay the same length and order.
                        this.host.checkedPositions.add(Integer.valueOf(i));
                        this.host.checkedTasks.add((DownloadTask)
                                DownloadController.completedList.get(i));
                    }
                    i++;
                }
            }
        }
    }
}
