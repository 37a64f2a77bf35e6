/*
 * Toggles the completed-downloads tab between normal and edit mode. Entering edit mode relabels
 * the button to finish and shows the delete button. Leaving it restores the edit label, hides
 * delete, empties both selection lists and resets every checked state. In both cases the adapter
 * is then redrawn so its rows reflect the mode.
 */
package com.c101416193190.ui;

import android.view.View;

import com.c101416193190.R;

/**
 * 编辑按钮
 */
final class EditToggleListener implements View.OnClickListener {
    final DownloadController host;

    EditToggleListener(DownloadController controller) {
        this.host = controller;
    }

    public final void onClick(View view) {
        // With no completed tasks, or a null list, the mode is never toggled.
        if (DownloadController.completedList == null
                || DownloadController.completedList.size() == 0) {
            return;
        }

        // Edit mode applies only to tab index 1, the tab that shows the edit button.
        if (DownloadController.currentTab != 1) {
            return;
        }

        // This branch enters edit mode and shows the delete button.
        if (this.host.normalMode) {
            this.host.editButton.setText(R.string.finish);
            this.host.deleteButton.setVisibility(View.VISIBLE);
            this.host.normalMode = false;
            DownloadController.completedAdapter.notifyDataSetChanged();
        } else {
            this.host.editButton.setText(R.string.edit);
            this.host.deleteButton.setVisibility(View.GONE);
            // Selections collected by SelectListener are dropped, so a later delete starts from an
            // empty set.
            this.host.checkedPositions.clear();
            this.host.checkedTasks.clear();
            int i = 0;
            while (true) {
                if (i < DownloadController.completedAdapter.checkedStates.size()) {
                    if (((Boolean)
                            DownloadController.completedAdapter.checkedStates.get(i)).booleanValue()) {
                        DownloadController.completedAdapter.checkedStates.set(i, false);
                    }
                    i++;
                } else {
                    this.host.normalMode = true;
                    DownloadController.completedAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
