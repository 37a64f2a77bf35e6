/*
 * Drives the app through scripted user actions in a Robolectric test and prints the screen after
 * each one. start brings the app up through Host, then performs each action from the actions
 * property by clicking or calling the matching view. After each action it runs the main looper for
 * 500 ms and until loading ends, then prints Host.describe. Views are looked up on the page
 * currently in the container, so an action works only while its page is shown.
 */
package com.c101416193190.host;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.c101416193190.R;
import com.c101416193190.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: its host (Robolectric) runs MainActivity against the catalogue stand-in and
 * prints the screen. -Dactions takes what a person would do, comma separated:
 * tab N, row N, poster ft|hd, more, downloads, downloading, completed, open N, hold N (long press),
 * edit, check N, delete, ok (the dialog's positive button), action N, back, wait S.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.start();
		System.out.println(Host.describe());
		// With no property the string is empty; split then yields one empty entry, which the
		// length check skips.
		String actions = System.getProperty("actions", "");
		for (String action : actions.split(",")) {
			action = action.trim();
			if (action.length() == 0) {
				continue;
			}
			System.out.println("> " + action);
			// Words are split on runs of spaces, so "poster  ft" gives verb poster and argument
			// ft.
			perform(action.split(" +"));
			Host.pump(500);
			Host.settle();
			System.out.println(Host.describe());
		}
	}

	private static void perform(String[] action) throws Exception {
		MainActivity activity = MainActivity.currentActivity;
		String verb = action[0];
		// The number is taken only when the second word is all digits, otherwise it is 0: "row 3"
		// gives 3 and "poster ft" gives 0.
		int n = action.length > 1 && action[1].matches("\\d+") ? Integer.parseInt(action[1]) : 0;
		View page = Host.page();
		if (verb.equals("tab")) {
			// N is used as the view id of the tab, not as its position.
			activity.findViewById(n).performClick();
		} else if (verb.equals("row")) {
			ListView list = (ListView) page.findViewById(R.id.video_list);
			list.performItemClick(null, n, n);
		} else if (verb.equals("poster")) {
			ListView list = (ListView) page.findViewById(R.id.video_list);
			// Position 0 of the video list is taken as the poster header. Its view is built and
			// clicked, then the looper runs 200 ms so the popup exists before its button is
			// clicked.
			View poster = list.getAdapter().getView(0, null, list);
			poster.performClick();
			Host.pump(200);
			View popup = Host.latestPopup().getContentView();
			popup.findViewById("ft".equals(action[1]) ? R.id.btn_ft : R.id.btn_hd).performClick();
		} else if (verb.equals("more")) {
			ListView list = (ListView) page.findViewById(R.id.video_list);
			// The last adapter position is the load more row.
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		} else if (verb.equals("downloads")) {
			activity.findViewById(R.id.bt_more).performClick();
		} else if (verb.equals("downloading")) {
			page.findViewById(R.id.tab1).performClick();
		} else if (verb.equals("completed")) {
			page.findViewById(R.id.tab2).performClick();
		} else if (verb.equals("open")) {
			ListView list = (ListView) page.findViewById(R.id.lv_completed);
			list.getAdapter().getView(n, null, list).performClick();
		} else if (verb.equals("hold")) {
			ListView list = (ListView) page.findViewById(R.id.lv_completed);
			// The long click listener is called directly with no item view; position and id are
			// both N.
			list.getOnItemLongClickListener().onItemLongClick(list, null, n, n);
		} else if (verb.equals("edit")) {
			page.findViewById(R.id.bt_edit).performClick();
		} else if (verb.equals("check")) {
			ListView list = (ListView) page.findViewById(R.id.lv_completed);
			list.getAdapter().getView(n, null, list).findViewById(R.id.cb_checked).performClick();
		} else if (verb.equals("delete")) {
			page.findViewById(R.id.bt_delete).performClick();
		} else if (verb.equals("ok")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else if (verb.equals("action")) {
			ListView list = (ListView) page.findViewById(R.id.lv_downloading);
			list.getAdapter().getView(n, null, list).findViewById(R.id.btn_action).performClick();
		} else if (verb.equals("back")) {
			activity.onBackPressed();
		} else if (verb.equals("wait")) {
			// S is in seconds: "wait 3" runs the looper for 3000 ms.
			Host.pump(1000L * n);
		}
	}
}
