/*
 * Checks tab browsing and paging on the video list. A new tab fetches and caches its list, a
 * revisited tab is rebuilt from the cache with its footer state, and load-more appends pages until
 * the last one.
 */
package com.c101416193190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.c101416193190.cache.DataCache;
import com.c101416193190.host.Host;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.MainActivity;

import org.junit.Test;

public class BrowseTest extends AppTestBase {

	private static String name(ListView list, int position) {
		return ((VideoInfo) list.getAdapter().getItem(position)).name;
	}

	@Test
	public void anotherTabLoadsItsListAndACachedTabComesBackFromTheCache() throws Exception {
		MainActivity activity = Host.start();
		ListView list = list(R.id.video_list);
		// The single header is the poster, so video rows start at position 1.
		assertEquals(1, list.getHeaderViewsCount());
		// Tab views are found by ids 0, 1 and 2.
		activity.findViewById(1).performClick();
		Host.settle();
		assertEquals("小熊过河", name(list, 1));
		assertEquals("机器人朋友", name(list, 2));
		// two videos: one page, no load-more footer
		assertEquals(0, list.getFooterViewsCount());
		// The fetched list is cached under its category name.
		assertTrue(DataCache.get("动画") != null);
		activity.findViewById(0).performClick();
		// shown at once from the cache, with its footer back
		assertEquals("星河远航", name(list, 1));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void loadMoreAppendsPagesUntilTheLastAndACachedListKeepsItsNextPage() throws Exception {
		MainActivity activity = Host.start();
		ListView list = list(R.id.video_list);
		// The four positions are the header, two videos and the load-more footer at position 3.
		assertEquals(4, list.getAdapter().getCount());
		row(list, 3).performClick();
		Host.settle();
		// The next page is appended after the first two videos, at positions 3 and 4.
		assertEquals("夜行列车", name(list, 3));
		assertEquals("海边的夏天", name(list, 4));
		activity.findViewById(1).performClick();
		Host.settle();
		// Returning to tab 0 restores its two pages from the cache, and its footer with them.
		activity.findViewById(0).performClick();
		assertEquals(1, list.getFooterViewsCount());
		// Position 5 is now the footer, and the click fetches the third page.
		row(list, 5).performClick();
		Host.settle();
		assertEquals("最后一课", name(list, 5));
		// The last page removes the footer.
		assertEquals(0, list.getFooterViewsCount());
	}
}
