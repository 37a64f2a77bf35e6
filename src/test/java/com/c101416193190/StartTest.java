/*
 * Starts the app through Host and checks the first screen: the tab strip, the first category's
 * video list and the dv value kept from the home answer. The expected titles and numbers come from
 * the answers Host serves.
 */
package com.c101416193190;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.c101416193190.host.Host;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheCatalogueTabsAndOpensTheFirstCategory() throws Exception {
		MainActivity activity = Host.start();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_layou);
		// tabs are separated by thin views
		assertEquals(5, tabs.getChildCount());
		assertEquals("电影", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("动画", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals("公告", ((TextView) tabs.getChildAt(4)).getText().toString());
		// The first tab is expected in black, the colour its category tab has once it is opened at
		// start.
		assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		ListView list = list(R.id.video_list);
		// Adapter item 1 is the first video row; item 0 is the poster, as ThumbnailTest also
		// shows.
		assertEquals("星河远航", ((VideoInfo) list.getAdapter().getItem(1)).name);
		// the home answer's dv is kept and sent with the menu URLs
		assertEquals(2, MyUtility.getDeviceVersion());
	}
}
