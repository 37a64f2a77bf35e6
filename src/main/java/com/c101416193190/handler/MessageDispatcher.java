package com.c101416193190.handler;

import android.os.Handler;
import android.os.Looper;

import com.c101416193190.cache.DataCache;
import com.c101416193190.manager.CacheManager;
import com.c101416193190.model.Item;
import com.c101416193190.ui.MainActivity;
import com.c101416193190.ui.WebPageController;
import com.moonvideo.util.DialogUtil;
import com.moonvideo.util.MyUtility;

/**
 * Starts the home request and carries out what the server's messages ask for.
 */
public final class MessageDispatcher {

	/** The video being played, as "name|picture URL". */
	public static String currentVideo;

	/**
	 * Work posted here runs on the main thread, where views may be touched.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void dispatch() {
		// The home URL is wrapped by buildFtUrl and requested on its own thread, off the main
		// thread.
		new HttpRequestThread(MyUtility.buildFtUrl(MyUtility.buildUrl("home"))).start();
	}

	public static void loadUrl(String url) {
		CacheManager.getInstance().navigate(new Item(url, url, WebPageController.class));
	}

	public static void showMessage(String msg) {
		DialogUtil.showMessage(MainActivity.currentActivity, msg);
	}

	public static void refresh() {
		mainHandler.post(new RefreshTask());
	}

	/**
	 * Drops every page and asks for the home again.
	 */
	public static void reload() {
		// Pages and cache are cleared before the request, so the new answer never shows old data.
		CacheManager.getInstance().clearPages();
		DataCache.clear();
		dispatch();
	}

	public static void showError() {
		mainHandler.post(new ShowMessageTask());
	}
}
