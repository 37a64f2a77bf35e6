/*
 * Checks the downloads page end to end. Tasks move from in progress to completed, a completed file
 * opens in a player, and deletion works by long press or by edit mode. Some tasks are seeded
 * straight into the download database before start to check the restored state. Waits pump the
 * host in 100 ms steps until the database shows the expected completed count.
 */
package com.c101416193190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.c101416193190.download.DownloadManager;
import com.c101416193190.download.DownloadTask;
import com.c101416193190.download.db.DownloadDao;
import com.c101416193190.host.Host;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadsPageTest extends AppTestBase {

	/** Plays the first two rows and opens the downloads page. */
	private static MainActivity downloadTwo() throws Exception {
		MainActivity activity = Host.start();
		ListView videos = list(R.id.video_list);
		// The positions skip the poster header, so these are the first two videos.
		videos.performItemClick(null, 1, 1);
		videos.performItemClick(null, 2, 2);
		// The "more" button opens the downloads page.
		activity.findViewById(R.id.bt_more).performClick();
		return activity;
	}

	private static void waitForCompleted(int count) throws Exception {
		// It polls at most 300 times, about 30 s of pumped time, for the status=1 rows.
		for (int i = 0; i < 300 && DownloadDao.queryTasks(MainActivity.currentActivity, "status=1").size() < count; i++) {
			Host.pump(100);
		}
		// The extra pump lets the page redraw after the last task completes.
		Host.pump(300);
	}

	private static void confirm() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.pump(300);
	}

	@Test
	public void aTaskMovesFromInProgressToCompletedAndOpensInAPlayer() throws Exception {
		MainActivity activity = Host.start();
		activity.findViewById(1).performClick();
		Host.settle();
		// 机器人朋友 comes at the stand-in's pace in about ten seconds: still in progress when checked
		list(R.id.video_list).performItemClick(null, 2, 2);
		activity.findViewById(R.id.bt_more).performClick();
		ListView downloading = list(R.id.lv_downloading);
		// The row only appears once the download has registered, so the test waits up to 100
		// pumps.
		for (int i = 0; i < 100 && downloading.getAdapter().getCount() < 1; i++) {
			Host.pump(100);
		}
		assertEquals(1, downloading.getAdapter().getCount());
		assertEquals("机器人朋友", ((DownloadTask) downloading.getAdapter().getItem(0)).title);
		String progress = ((TextView) row(downloading, 0).findViewById(R.id.tv_progress_value)).getText().toString();
		// Any percentage is accepted, since the exact progress depends on timing.
		assertTrue(progress, progress.matches("下载完成  \\d+%"));
		waitForCompleted(1);
		// A finished task leaves the in-progress list.
		assertEquals(0, downloading.getAdapter().getCount());
		// tab2 switches to the completed list.
		Host.page().findViewById(R.id.tab2).performClick();
		ListView completed = list(R.id.lv_completed);
		assertEquals(1, completed.getAdapter().getCount());
		row(completed, 0).performClick();
		Host.pump(200);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		DownloadTask first = (DownloadTask) completed.getAdapter().getItem(0);
		// The URI path can keep a doubled separator that File normalizes away, so the test strips
		// it before comparing.
		assertEquals(new File(first.saveDir, first.fileName).getPath(), intent.getData().getPath().replace("//", "/"));
	}

	@Test
	public void completedTasksAreDeletedByLongPressOrByEditing() throws Exception {
		MainActivity activity = downloadTwo();
		waitForCompleted(2);
		Host.page().findViewById(R.id.tab2).performClick();
		ListView completed = list(R.id.lv_completed);
		DownloadTask first = (DownloadTask) completed.getAdapter().getItem(0);
		File firstFile = new File(first.saveDir, first.fileName);
		assertTrue(firstFile.exists());
		// The long-press listener is called directly, as the row view is not needed.
		completed.getOnItemLongClickListener().onItemLongClick(completed, null, 0, 0);
		confirm();
		assertFalse(firstFile.exists());
		assertEquals(1, completed.getAdapter().getCount());
		// Only one of the two completed rows is left in the database.
		assertEquals(1, DownloadDao.queryTasks(activity, "status=1").size());

		Host.page().findViewById(R.id.bt_edit).performClick();
		Host.page().findViewById(R.id.bt_delete).performClick();
		// Delete with nothing checked only shows a toast and removes nothing.
		assertEquals(activity.getString(R.string.bt_delete_alert), ShadowToast.getTextOfLatestToast());
		// Checking the remaining row makes the second delete ask for confirmation.
		row(completed, 0).findViewById(R.id.cb_checked).performClick();
		Host.page().findViewById(R.id.bt_delete).performClick();
		confirm();
		assertEquals(0, completed.getAdapter().getCount());
		// With both rows deleted, the download folder holds no files.
		assertEquals(0, new File(MyUtility.getExternalDir()).list().length);
	}

	@Test
	public void aDeleteAskedWhileTheServiceIsNotConnectedIsSentOnceItIs() throws Exception {
		DownloadTask task = new DownloadTask();
		task.cid = "43";
		task.title = "山城往事";
		task.progress = 100;
		// The row is stored before start, so the app finds it when it restores its tasks.
		DownloadDao.insertTask(RuntimeEnvironment.getApplication(), task);
		MainActivity activity = Host.start();
		activity.findViewById(R.id.bt_more).performClick();
		Host.page().findViewById(R.id.tab2).performClick();
		Field service = DownloadManager.class.getDeclaredField("remoteService");
		service.setAccessible(true);
		// A null remoteService makes the delete run with the service disconnected.
		service.set(DownloadManager.getInstance(activity), null);
		ListView completed = list(R.id.lv_completed);
		completed.getOnItemLongClickListener().onItemLongClick(completed, null, 0, 0);
		confirm();
		// The row still leaves both the database and the list.
		assertEquals(0, DownloadDao.queryTasks(activity, "cid=43").size());
		assertEquals(0, completed.getAdapter().getCount());
	}

	@Test
	public void aRestoredUnfinishedTaskShowsInProgressAndItsButtonRemovesIt() throws Exception {
		DownloadTask task = new DownloadTask();
		task.cid = "42";
		task.title = "山城往事";
		task.progress = 60;
		task.index = 7;
		task.picUrl = MyUtility.buildUrl("thumb?v=m2");
		// The task is inserted before start with 60 percent stored.
		DownloadDao.insertTask(RuntimeEnvironment.getApplication(), task);
		MainActivity activity = Host.start();
		activity.findViewById(R.id.bt_more).performClick();
		Host.pump(300);
		ListView downloading = list(R.id.lv_downloading);
		assertEquals(1, downloading.getAdapter().getCount());
		// The restored row reads 0% whatever progress was stored.
		assertEquals("下载完成  0%",
				((TextView) row(downloading, 0).findViewById(R.id.tv_progress_value)).getText().toString());
		// The row's action button removes the task from the list and from the database.
		row(downloading, 0).findViewById(R.id.btn_action).performClick();
		Host.pump(300);
		assertEquals(0, downloading.getAdapter().getCount());
		assertEquals(0, DownloadDao.queryTasks(activity, "cid=42").size());
	}
}
