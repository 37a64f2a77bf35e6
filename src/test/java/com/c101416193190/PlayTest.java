/*
 * Checks playing and downloading a video. The downloaded file must match byte for byte what the
 * server sends for that video and quality, completion posts a notification that opens a player,
 * and no request goes out without network or storage. A helper thread holds the download database
 * lock to delay saving a task.
 */
package com.c101416193190;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.c101416193190.download.DownloadTask;
import com.c101416193190.download.db.DownloadDao;
import com.c101416193190.host.Host;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends AppTestBase {

	/** The bytes the stand-in serves for a video in a quality. */
	private static byte[] served(String id, int quality, int size) {
		// The seed is the quality plus the sum of the id's bytes. For "m1" in quality 1 that is
		// 109 + 49 + 1 = 159.
		int seed = quality;
		for (byte b : id.getBytes()) {
			seed += b;
		}
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// Bytes follow (i*31 + seed) mod 256, so with seed 159 they start 159 and then 190.
			data[i] = (byte) ((i * 31 + seed) % 256);
		}
		return data;
	}

	private static DownloadTask waitForCompleted(int count) throws Exception {
		ArrayList done = new ArrayList();
		// It re-queries after each 100 ms pump, up to 100 times, and then asserts the exact count.
		for (int i = 0; i < 100 && done.size() < count; i++) {
			Host.pump(100);
			done = DownloadDao.queryTasks(MainActivity.currentActivity, "status=1");
		}
		assertEquals(count, done.size());
		// It returns the last completed row, which is the only one when count is 1.
		return (DownloadTask) done.get(count - 1);
	}

	@Test
	public void tappingARowDownloadsItsVideoWithNotifications() throws Exception {
		MainActivity activity = Host.start();
		list(R.id.video_list).performItemClick(null, 1, 1);
		Host.pump(300);
		assertEquals(activity.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DownloadDao.queryTasks(activity, "status=0").size());
		DownloadTask task = waitForCompleted(1);
		assertEquals("星河远航", task.title);
		assertEquals(100, task.progress);
		// The HD file is named after the video id; served() uses quality 1 for it.
		File file = new File(MyUtility.getExternalDir(), "m1_hd.mp4");
		assertArrayEquals(served("m1", 1, 40000), Files.readAllBytes(file.toPath()));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's RemoteViews are inflated to read the text shown to the user.
		View view = notification.contentView.apply(activity, null);
		assertEquals(activity.getString(R.string.notify_complete),
				((TextView) view.findViewById(R.id.error)).getText().toString());
		assertEquals("video/*", shadowOf(notification.contentIntent).getSavedIntent().getType());
	}

	/**
	 * Holds the download database until the file is whole, as when a short video ends before its
	 * task is saved.
	 */
	static final class DatabaseHolder extends Thread {
		/**
		 * The file whose full contents end the hold.
		 */
		final File file;
		final byte[] whole;
		/**
		 * Released once the lock is held, so the test can wait for it before starting the
		 * download.
		 */
		final CountDownLatch held = new CountDownLatch(1);

		DatabaseHolder(File file, byte[] whole) {
			this.file = file;
			this.whole = whole;
		}

		@Override
		public void run() {
			// Holding the DownloadDao class lock makes any static synchronized DownloadDao method,
			// or any block on that class, wait until this thread lets go.
			synchronized (DownloadDao.class) {
				// It counts down only inside the lock, so await guarantees the lock is already
				// taken.
				held.countDown();
				try {
					// It holds until the file has the whole expected content or about 5 s pass,
					// then 300 ms more.
					for (int i = 0; i < 100 && !(file.exists()
							&& Arrays.equals(whole, Files.readAllBytes(file.toPath()))); i++) {
						Thread.sleep(50);
					}
					Thread.sleep(300);
				} catch (Exception e) {
				}
			}
		}
	}

	@Test
	public void thePosterOffersBothQualitiesAndTheFluentOneIsDownloaded() throws Exception {
		MainActivity activity = Host.start();
		row(list(R.id.video_list), 0).performClick();
		// Tapping position 0 opens the poster's quality popup.
		View popup = Host.latestPopup().getContentView();
		File file = new File(MyUtility.getExternalDir(), "m1_ft.mp4");
		byte[] fluent = served("m1", 2, 20000);
		DatabaseHolder holder = new DatabaseHolder(file, fluent);
		holder.start();
		// The click must come after the lock is held, or the task could be saved before the file
		// completes.
		holder.held.await();
		popup.findViewById(R.id.btn_ft).performClick();
		assertEquals("m1_ft.mp4", waitForCompleted(1).fileName);
		assertArrayEquals(fluent, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void withoutNetworkOrStorageNothingIsRequested() throws Exception {
		MainActivity activity = Host.start();
		ListView list = list(R.id.video_list);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the HD choice gets the network dialog instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		row(list, 0).performClick();
		Host.latestPopup().getContentView().findViewById(R.id.btn_hd).performClick();
		assertEquals(activity.getString(R.string.checknetwork), dialogText());
		// Without mounted storage, tapping a row shows the SD card dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		list.performItemClick(null, 1, 1);
		assertEquals(activity.getString(R.string.sdcard_not_found), dialogText());
		Host.pump(500);
		// No "start download" toast means no download began.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
