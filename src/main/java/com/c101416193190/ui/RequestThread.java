/*
 * Background fetch: it builds a paged url from url and type, sends it through NetUtil off the UI
 * thread, and posts the raw response bytes to ResponseHandler under the caller's message code.
 */
package com.c101416193190.ui;

import android.os.Message;

import com.c101416193190.handler.ResponseHandler;
import com.moonvideo.util.MyUtility;
import com.moonvideo.util.NetUtil;

final class RequestThread extends Thread {
    private final String url;
    private final int type;
    private final int msgWhat;

    RequestThread(String url, int type, int msgWhat) {
        this.url = url;
        this.type = type;
        this.msgWhat = msgWhat;
    }

    @Override
    public final void run() {
        byte[] response = NetUtil.sendHttpRequest(MyUtility.buildPagedUrl(url, type));
        Message message = Message.obtain();
        message.what = msgWhat;
        message.obj = response;
        ResponseHandler.handler.sendMessage(message);
    }
}
