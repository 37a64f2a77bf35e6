/*
 * WebViewClient for WebViewController that ties page loading to the current activity's loading
 * indicator: a page start shows it and a page finish hides it. A load error shows the
 * check-network message in the controller's context.
 */
package com.c101416193190.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c101416193190.R;
import com.moonvideo.util.DialogUtil;

final class PageLoadClient extends WebViewClient {
    final WebViewController owner;

    PageLoadClient(WebViewController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        MainActivity.currentActivity.hideLoading();
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap icon) {
        super.onPageStarted(webview, url, icon);
        MainActivity.currentActivity.showLoading();
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        // The base handler runs first; the message is added on top of it.
        super.onReceivedError(webview, errorCode, description, failingUrl);
        DialogUtil.showMessage(this.owner.context, R.string.checknetwork);
    }

}
