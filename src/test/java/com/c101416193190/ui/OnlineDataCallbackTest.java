/*
 * Hands OnlineDataCallback an empty result map for a page whose current Item has an empty URL. The
 * page's adapter must end up with no rows.
 */
package com.c101416193190.ui;

import static org.junit.Assert.assertEquals;

import com.c101416193190.AppTestBase;
import com.c101416193190.host.Host;
import com.c101416193190.model.Item;

import java.util.HashMap;

import org.junit.Test;

public class OnlineDataCallbackTest extends AppTestBase {

	@Test
	public void aFirstPageWithoutAVideoListShowsNoRows() throws Exception {
		MainActivity activity = Host.start();
		OnlineViewController page = new OnlineViewController(activity);
		page.currentPage = new Item("无列表", "", OnlineViewController.class);
		// The empty map holds no VideoInfo list, so there are no rows to show.
		new OnlineDataCallback(page).onResult(new HashMap());
		assertEquals(0, page.adapter.getCount());
	}
}
