/*
 * Turns raw server answers into UI actions on the main thread. handle parses the home answer on
 * its calling thread and posts HomeAnswerTask, which rebuilds the tab bar and opens the first
 * item. PlayAnswerHandler parses play answers and starts a download. Both show the error dialog
 * only when an answer carries neither usable data nor a server message.
 */
package com.c101416193190.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.c101416193190.R;
import com.c101416193190.download.DownloadManager;
import com.c101416193190.manager.CacheManager;
import com.c101416193190.manager.NavTabBar;
import com.c101416193190.model.ErrorInfo;
import com.c101416193190.model.Item;
import com.c101416193190.ui.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the server's answers: the home answer builds the tabs, a play answer (what 14 or 15)
 * starts the download of its qurl. A <rst> message in either goes to MessageListener.
 */
public final class ResponseHandler {

	public static final Handler handler = new PlayAnswerHandler();

	static void handle(byte[] data) {
		// Null data means the request failed.
		if (data == null) {
			MessageDispatcher.showError();
			return;
		}
		HashMap result = ResponseParser.parse(new ByteArrayInputStream(data));
		MessageDispatcher.mainHandler.post(new HomeAnswerTask(result));
	}

	/**
	 * Returns true when the answer held a server message.
	 */
	static boolean notifyMessage(HashMap result) {
		ErrorInfo info = (ErrorInfo) result.get("errorMessage");
		if (info == null) {
			return false;
		}
		// The code is trimmed and parsed; a code that is not a number throws
		// NumberFormatException.
		new MessageListener().onMessage(Integer.parseInt(info.code.trim()), info.message);
		return true;
	}

	static final class HomeAnswerTask implements Runnable {

		private final HashMap result;

		HomeAnswerTask(HashMap result) {
			this.result = result;
		}

		@Override
		public void run() {
			MainActivity activity = MainActivity.currentActivity;
			// Loading is hidden first so that every outcome, errors included, clears it.
			activity.hideLoading();
			List items = (List) result.get("items");
			boolean hasItems = items != null && items.size() > 0;
			if (hasItems) {
				MessageUtil.menuItems = items;
				((ViewGroup) activity.findViewById(R.id.tab_layou)).removeAllViews();
				NavTabBar bar = NavTabBar.getInstance();
				bar.buildTabs(activity);
				bar.setButtonEnabled(true);
				bar.selectTab(0);
				CacheManager.getInstance().navigate((Item) items.get(0));
			}
			if (!notifyMessage(result) && !hasItems) {
				MessageDispatcher.showError();
			}
		}
	}

	static final class PlayAnswerHandler extends Handler {

		PlayAnswerHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other message sent to this handler is ignored.
			if (msg.what != 14 && msg.what != 15) {
				return;
			}
			MainActivity.currentActivity.hideLoading();
			if (msg.obj == null) {
				MessageDispatcher.showError();
				return;
			}
			HashMap result = ResponseParser.parse(new ByteArrayInputStream((byte[]) msg.obj));
			boolean hasMessage = notifyMessage(result);
			String qurl = (String) result.get("qurl");
			if (qurl != null) {
				// The download is labelled with the video chosen before the request, held in
				// currentVideo.
				DownloadManager.getInstance(MainActivity.currentActivity)
						.startDownload(MessageDispatcher.currentVideo, qurl);
			} else if (!hasMessage) {
				MessageDispatcher.showError();
			}
		}
	}
}
