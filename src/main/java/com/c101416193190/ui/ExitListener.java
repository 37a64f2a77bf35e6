/*
 * Exit confirmation handler: it runs DialogUtil cleanup, then kills the app's own process, so
 * nothing after this click runs in it.
 */
package com.c101416193190.ui;

import android.content.DialogInterface;

import com.moonvideo.util.DialogUtil;

final class ExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogUtil.cleanup();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
