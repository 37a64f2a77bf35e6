/*
 * Checks navigation. Back returns to the previous tab before offering exit, a server message loads
 * its page into the web view, a load error shows the network dialog, and a message in a play
 * answer reaches the screen.
 */
package com.c101416193190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.c101416193190.handler.MessageDispatcher;
import com.c101416193190.host.Host;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

	@Test
	public void backReturnsToThePreviousPageThenAsksToExit() throws Exception {
		MainActivity activity = Host.start();
		activity.findViewById(2).performClick();
		Host.settle();
		// The first back returns to tab 0 and its cached list.
		activity.onBackPressed();
		assertEquals("星河远航", ((VideoInfo) list(R.id.video_list).getAdapter().getItem(1)).name);
		// The selected tab is drawn in black.
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(0)).getCurrentTextColor());
		// Now only one history entry remains, so back asks to exit.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_confirm), dialogText());
	}

	@Test
	public void aServerMessageOpensItsWebPageAndALoadErrorAsksToCheckTheNetwork() throws Exception {
		MainActivity activity = Host.start();
		String url = MyUtility.buildUrl("home");
		MessageDispatcher.loadUrl(url);
		WebView web = (WebView) Host.page().findViewById(R.id.web_view);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, reported through the page's own client.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", url);
		assertEquals(activity.getString(R.string.checknetwork), dialogText());
	}

	@Test
	public void aServerMessageInAPlayAnswerIsShown() throws Exception {
		MainActivity activity = Host.start();
		activity.findViewById(2).performClick();
		Host.settle();
		list(R.id.video_list).performItemClick(null, 1, 1);
		String message = "dialog: 本周新增十部影片，敬请观看\n";
		// The play answer arrives asynchronously, so the screen text is polled for up to 50 pumps
		// of 100 ms.
		for (int i = 0; i < 50 && !Host.describe().contains(message); i++) {
			Host.pump(100);
		}
		assertTrue(Host.describe().contains(message));
	}
}
