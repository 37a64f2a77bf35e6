/*
 * Turns a numeric message code into a MessageDispatcher action: code 0 loads a URL built from the
 * text when it contains "alh" and otherwise shows the text, 9 sets a flag and then refreshes like
 * 3, and any unlisted code shows an error.
 */
package com.c101416193190.handler;

import com.moonvideo.util.MyUtility;
import com.common.util.ListenerV1;

final class MessageListener implements ListenerV1{

	@Override
	public final void onMessage(int what, String msg) {
		
		switch (what) {
		case 0:
			if(msg.contains("alh")) {
				MessageDispatcher.loadUrl(MyUtility.buildUrl(msg));
			} else {
				MessageDispatcher.showMessage(msg);
			}
			break;
		case 2:
			MyUtility.exitApp();
			break;
		case 9:
			MyUtility.setLoginWapFlag();
			//继续执行case 3
		case 3:
			MessageDispatcher.refresh();
			break;
		case 7:
			MessageDispatcher.loadUrl(msg);
			break;
		case 8:
			MessageDispatcher.reload();
			break;
		default:
			MessageDispatcher.showError();
			break;
		}
		
	}

}
