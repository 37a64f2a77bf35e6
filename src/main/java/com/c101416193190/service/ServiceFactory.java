/*
 * Creates a DownloadService for type 3; every other type returns the last handler created, or null
 * before any type 3 call.
 */
package com.c101416193190.service;

import android.content.Context;

import com.c101416193190.download.DownloadService;

public final class ServiceFactory {
	//上一个服务提供者
	private static ServiceHandler lastService;
	
	public static ServiceHandler create(int type, Context context) {
		switch(type) {
		case 0:
		case 1:
		case 2:
		case 4:
		default:
			break;
		case 3:
            lastService = new DownloadService(context);
			break;
		}
		
		return lastService;
	}
}
