package com.c101416193190.ui;

import com.c101416193190.handler.ResponseParser;
import com.moonvideo.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * Fetches and parses a page off the UI thread, then hands the result back on it.
 */
final class DataRequestThread extends Thread {
    private final String url;
    private final ResultCallback callback;

    DataRequestThread(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A failed request or a non-200 answer gives a null body, which skips parsing and reaches
        // the UI as a null result.
        byte[] response = NetUtil.sendHttpRequest(url);
        HashMap result = null;
        if (response != null) {
            result = ResponseParser.parse(new ByteArrayInputStream(response));
        }
        // The result is always posted back, even on failure, so the loading indicator is hidden in
        // every case.
        MainActivity.currentActivity.runOnUiThread(new DataResultTask(callback, result));
    }
}
