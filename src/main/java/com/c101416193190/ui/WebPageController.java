package com.c101416193190.ui;

import android.content.Context;

/**
 * The web page that server messages open; the same page as WebViewController.
 */
public final class WebPageController extends WebViewController {

    /**
     * Adds nothing, so all behaviour comes from WebViewController.
     */
    public WebPageController(Context context) {
        super(context);
    }
}
