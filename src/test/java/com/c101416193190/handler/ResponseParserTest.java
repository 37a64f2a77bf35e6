/*
 * Feeds small XML answers to ResponseParser and checks the map it returns under the keys poster,
 * VideoInfo, nextPage, items, dv and errorMessage. Every answer is wrapped with host and shost
 * elements. The [host] and [shost] placeholders in attributes are expected to be replaced by those
 * values.
 */
package com.c101416193190.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.c101416193190.AppTestBase;
import com.c101416193190.model.ErrorInfo;
import com.c101416193190.model.Item;
import com.c101416193190.model.RpInfo;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.OnlineViewController;
import com.c101416193190.ui.PlayClickListener;
import com.moonvideo.util.MyUtility;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ResponseParserTest extends AppTestBase {

	private static HashMap parse(String body) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><res><host>http://h</host><shost>http://s</shost>"
				+ body + "</res>";
		return ResponseParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void theFirstCntIsThePosterAndPlaceholdersTakeTheHosts() throws Exception {
		// The first cnt has an empty pic, so the poster takes pic2. Its fbf comes from the url's
		// query, 2.
		HashMap result = parse("<cnt url=\"[host]/p?v=1&amp;fbf=2\" pic=\"\" pic2=\"[shost]/t1\" ctp=\"c\"/>"
				+ "<cnt url=\"[host]/p?v=2&amp;fbf=1\" pic2=\"[shost]/t2\" name=\"two\" act=\"a\" ty=\"t\"/>"
				+ "<cnt url=\"[host]/p?v=3&amp;fbf=1\" pic=\"[shost]/x\" pic2=\"[shost]/t3\" name=\"three\"/>");
		VideoInfo poster = (VideoInfo) result.get("poster");
		assertEquals("http://h/p?v=1&fbf=2", poster.url);
		assertEquals("http://s/t1", poster.picUrl);
		assertEquals("2", poster.fbf);
		// With no act attribute the action gets the default text.
		assertEquals("未知", poster.action);
		List rows = (List) result.get("VideoInfo");
		// Only the two cnt elements after the first become rows.
		assertEquals(2, rows.size());
		VideoInfo two = (VideoInfo) rows.get(0);
		assertEquals("two", two.name);
		assertEquals("a", two.action);
		assertEquals("http://s/t2", two.picUrl);
		// rows take their picture from pic2 only
		assertEquals("http://s/t3", ((VideoInfo) rows.get(1)).picUrl);
		// With no rp element there is no nextPage entry.
		assertNull(result.get("nextPage"));
	}

	@Test
	public void rpGivesTheNextPageAndMnTheMenu() throws Exception {
		HashMap result = parse("<mn name=\"m\" url=\"[host]/list?c=0\"/><rp nurl=\"[host]/list?p=2\" m=\"0\" p=\"2\"/>");
		RpInfo next = (RpInfo) result.get("nextPage");
		assertEquals("http://h/list?p=2", next.nextUrl);
		assertEquals("2", next.pageNo);
		Item item = (Item) ((List) result.get("items")).get(0);
		assertEquals("m", item.mark);
		// The menu URL gets the stored dv appended, 0 here.
		assertEquals("http://h/list?c=0&dv=0", item.url);
		// Menu items open in OnlineViewController.
		assertEquals(OnlineViewController.class, item.clazz);
	}

	@Test
	public void onlyAHigherDvIsKeptAndDptSetsThePlayMode() throws Exception {
		// dv 3 is above the stored value, so it is kept and the entry is true. dpt 2 sets the
		// static play mode.
		assertEquals(true, parse("<dv>3</dv><dpt>2</dpt>").get("dv"));
		assertEquals(3, MyUtility.getDeviceVersion());
		assertEquals(2, PlayClickListener.mode);
		// dv 2 is below the stored 3, so the entry is false and 3 stays.
		assertEquals(false, parse("<dv>2</dv>").get("dv"));
		assertEquals(3, MyUtility.getDeviceVersion());
		// With no dv element there is no dv key at all.
		assertFalse(parse("").containsKey("dv"));
		// mode is static, so it is put back to 0 for later tests.
		PlayClickListener.mode = 0;
	}

	@Test
	public void rstNodesGiveCodeMessageAndDetailInOrder() throws Exception {
		// rst elements are read in order as code, message and detail.
		ErrorInfo info = (ErrorInfo) parse("<rst>7</rst><rst>open</rst><rst>why</rst>").get("errorMessage");
		assertEquals("7", info.code);
		assertEquals("open", info.message);
		assertEquals("why", info.detail);
		// With a single rst, only the code is set and the message stays null.
		assertNull(((ErrorInfo) parse("<rst>3</rst>").get("errorMessage")).message);
	}
}
