/*
 * Main-thread message handler for MainActivity. Message 0 shows the unsupported-device dialog, but
 * only on SDK levels below 9 when DeviceUtil reports the device as incompatible. Message 1 hands
 * off to MessageDispatcher.dispatch, and any other code is ignored.
 */
package com.c101416193190.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.c101416193190.handler.MessageDispatcher;
import com.moonvideo.util.DeviceUtil;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (Build.VERSION.SDK_INT < 9 && !DeviceUtil.isCompatible()) {
                    MainActivity.showUnsupportedDialog(this.activity);
                }
                break;
            case 1:
                MessageDispatcher.dispatch();
                break;
            default:
                break;
        }
    }
}
