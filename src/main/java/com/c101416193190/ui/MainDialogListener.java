/*
 * Dialog button handler that dismisses the dialog and then asks MyUtility to exit the app,
 * whichever button fired.
 */
package com.c101416193190.ui;

import android.content.DialogInterface;

import com.moonvideo.util.MyUtility;

final class MainDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        MyUtility.exitApp();
    }
}
