/*
 * Sends an HTTP request to its URL on its own thread, then hands the returned bytes to
 * ResponseHandler.handle.
 */
package com.c101416193190.handler;

import com.moonvideo.util.NetUtil;

final class HttpRequestThread extends Thread {
	
	private final String url;
	
	HttpRequestThread(String url) {
		
		this.url = url;
		
	}
	
	@Override
	public final void run() {
		
		byte[] rst = NetUtil.sendHttpRequest(url);
		ResponseHandler.handle(rst);
		
	}
	
}
