/*
 * Dialog button handler that closes the dialog it belongs to, whatever button index was pressed.
 */
package com.c101416193190.ui;

import android.content.DialogInterface;

/**
 * 取消监听器
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final DownloadController host;

    CancelListener(DownloadController controller) {
        this.host = controller;
    }

    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
    }
}
