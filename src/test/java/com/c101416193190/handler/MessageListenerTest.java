/*
 * Starts the app and sends codes to MessageListener, checking what each one does. Code 0 shows its
 * text or opens an alh URL, 3 and 9 hide the loading view and 9 also sets login_wap, 7 loads a URL
 * and 8 reloads the home. Code 2 finishes the activity, and other codes show load_error. A null
 * answer to ResponseHandler shows that same error.
 */
package com.c101416193190.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.c101416193190.AppTestBase;
import com.c101416193190.R;
import com.c101416193190.host.Host;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import org.junit.Test;

public class MessageListenerTest extends AppTestBase {

	/**
	 * Reads login_wap from the current activity's "settings" preferences, defaulting to false.
	 */
	private static boolean loginWap() {
		return MainActivity.currentActivity.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getBoolean("login_wap", false);
	}

	/**
	 * The last URL loaded by the web view on the current page, read through Robolectric's shadow.
	 */
	private static String webUrl() {
		return shadowOf((WebView) Host.page().findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void codeZeroShowsItsTextOrOpensAnAlhUrl() throws Exception {
		Host.start();
		new MessageListener().onMessage(0, "欢迎");
		assertEquals("欢迎", dialogText());
		// A text of the form alh/… is not shown in a dialog. It is loaded in the web page as a
		// full URL built by buildUrl.
		new MessageListener().onMessage(0, "alh/notice");
		assertEquals(MyUtility.buildUrl("alh/notice"), webUrl());
	}

	@Test
	public void codeNineSetsTheFlagAndRefreshesLikeThree() throws Exception {
		MainActivity activity = Host.start();
		View loading = activity.findViewById(R.id.loading);
		activity.showLoading();
		// Code 3 hides the loading view after a pump but leaves login_wap false.
		new MessageListener().onMessage(3, "");
		Host.pump(100);
		assertEquals(View.GONE, loading.getVisibility());
		assertFalse(loginWap());
		activity.showLoading();
		new MessageListener().onMessage(9, "");
		Host.pump(100);
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(loginWap());
	}

	@Test
	public void codeSevenOpensTheUrlAndEightReloadsTheHome() throws Exception {
		MainActivity activity = Host.start();
		String url = MyUtility.buildUrl("thumb?v=m1");
		new MessageListener().onMessage(7, url);
		assertEquals(url, webUrl());
		// the page, kept for reuse, loads another URL
		String other = MyUtility.buildUrl("thumb?v=m2");
		new MessageListener().onMessage(7, other);
		assertEquals(other, webUrl());
		new MessageListener().onMessage(8, "");
		// Waits at most 100 pumps of 100 ms for the video list to come back on the page.
		for (int i = 0; i < 100 && Host.page().findViewById(R.id.video_list) == null; i++) {
			Host.pump(100);
		}
		Host.settle();
		// The tab strip again has five children, as right after start.
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.tab_layou)).getChildCount());
		assertTrue(Host.page().findViewById(R.id.video_list) != null);
	}

	@Test
	public void otherCodesShowTheErrorAndTwoExits() throws Exception {
		MainActivity activity = Host.start();
		// Code 5 stands for any code without its own handling.
		new MessageListener().onMessage(5, "");
		Host.pump(100);
		assertEquals(activity.getString(R.string.load_error), dialogText());
		new MessageListener().onMessage(2, "");
		// Code 2 finishes the activity at once, with no pump needed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noAnswerFromTheServerShowsTheLoadError() throws Exception {
		MainActivity activity = Host.start();
		ResponseHandler.handle(null);
		Host.pump(100);
		assertEquals(activity.getString(R.string.load_error), dialogText());
	}
}
