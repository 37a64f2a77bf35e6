/*
 * Starts a video search request with one of two argument pairs: (2, 14) or (1, 15), which are the
 * paged-url type and the result message code. startSearch picks the pair from the static mode,
 * while a click on a popup's btn_ft or btn_hd picks it by button. Both paths go through
 * sendRequest. That method needs mounted external storage and more than 10 MB free before it shows
 * loading and starts a RequestThread.
 */
package com.c101416193190.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.c101416193190.R;
import com.c101416193190.model.VideoInfo;
import com.moonvideo.util.DialogUtil;
import com.moonvideo.util.MyUtility;
import com.moonvideo.util.NetUtil;

public final class PlayClickListener implements View.OnClickListener {
    /**
     * Mode 2 selects the (2, 14) pair in startSearch; any other value selects (1, 15).
     */
    public static int mode = 0;
    private Context context;
    private VideoInfo item;
    private PopupWindow popup;

    public PlayClickListener(Context context, VideoInfo item, PopupWindow popup) {
        this.context = context;
        this.item = item;
        this.popup = popup;
    }

    public static void startSearch(String url) {
        switch (mode) {
            case 2:
                sendRequest(url, 2, 14);
                return;
            default:
                sendRequest(url, 1, 15);
                return;
        }
    }

    private static void sendRequest(String url, int time, int what) {
        if (MyUtility.isExternalMounted()) {
            // Exactly 10 MB free fails this check. A failed check only shows a message and starts
            // no thread.
            if (MyUtility.getFreeStorageMb() > 10L) {
                MainActivity.currentActivity.showLoading();
                new RequestThread(url, time, what).start();
            } else {
                DialogUtil.showMessage(MainActivity.currentActivity, R.string.enough_space_error);
            }
        } else {
            DialogUtil.showMessage(MainActivity.currentActivity, R.string.sdcard_not_found);
        }
    }

    public final void onClick(View view) {
        // The popup is dismissed before the network check, so it closes even when no request
        // follows.
        if (this.popup != null && this.popup.isShowing()) {
            View popupContentView = this.popup.getContentView();
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.zoom_out);
            popupContentView.startAnimation(animation);
            this.popup.dismiss();
        }
        if (!NetUtil.hasNetwork()) {
            DialogUtil.showMessage(this.context, R.string.checknetwork);
        } else {
            // Any other view id sends nothing, after the popup has already been closed.
            switch (view.getId()) {
                case R.id.btn_ft:
                    sendRequest(this.item.url, 2, 14);
                    break;
                case R.id.btn_hd:
                    sendRequest(this.item.url, 1, 15);
                    break;
            }
        }
    }
}
