/*
 * Opens a finished download in a video player or refreshes the download lists, always on the main
 * thread because the handler is bound to the main looper, so any thread may post to it.
 */
package com.c101416193190.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * what 6 opens a downloaded file in a video player; any other message refreshes the lists.
 */
final class DownloadUiHandler extends Handler {

    DownloadUiHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        DownloadController controller = DownloadController.instance;
        // With no live download controller the message is dropped, for example after the test base
        // clears the instance.
        if (controller == null) {
            return;
        }
        if (msg.what == 6) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // For what 6, msg.obj must be the file path as a String, or the cast throws.
            intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)), "video/*");
            controller.context.startActivity(intent);
        } else {
            controller.refreshLists();
        }
    }
}
