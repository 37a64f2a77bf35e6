/*
 * Delivers a page result on the UI thread: it hides the loading indicator, then shows the error
 * dialog for a null result or passes the result to the callback.
 */
package com.c101416193190.ui;

import com.c101416193190.handler.MessageDispatcher;

import java.util.HashMap;

final class DataResultTask implements Runnable {
    private final ResultCallback callback;
    private final HashMap result;

    DataResultTask(ResultCallback callback, HashMap result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        MainActivity.currentActivity.hideLoading();
        if (result == null) {
            MessageDispatcher.showError();
        } else {
            callback.onResult(result);
        }
    }
}
