/*
 * Long-press handler for the completed list. Without available storage it shows a toast and
 * returns false, leaving the press unconsumed. Otherwise it opens the controller's action dialog
 * for the pressed task in single-task mode (type 0) and consumes the event.
 */
package com.c101416193190.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.c101416193190.R;
import com.c101416193190.download.DownloadTask;

/**
 * 已完成列表项长按监听器
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadController host;

    ItemLongClickListener(DownloadController controller) {
        this.host = controller;
    }

    public final boolean onItemLongClick(AdapterView view,
                                         View view1, int index, long id) {
        if (!DownloadController.isStorageAvailable()) {
            Toast.makeText(this.host.context,
                    this.host.context.getString(R.string.sdcard_not_found), 1000).show();
            return false;
        }
        DownloadController.showActionDialog(this.host,
                (DownloadTask) DownloadController.completedList.get(index), 0);
        return true;
    }
}
