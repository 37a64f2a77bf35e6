/*
 * Stores tasks through DownloadDao and checks how the stored status follows progress. Progress 100
 * is expected under status 1 and lower progress under status 0. Update, delete, reset and the type
 * mark are also checked. Where-clauses are passed as raw strings such as "cid=12".
 */
package com.c101416193190.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.c101416193190.AppTestBase;
import com.c101416193190.download.DownloadTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloadDaoTest extends AppTestBase {

	/**
	 * Inserts a task whose title is "t" plus cid, so later queries can be matched by title.
	 */
	private static DownloadTask insert(Context context, String cid, int progress) {
		DownloadTask task = new DownloadTask();
		task.cid = cid;
		task.title = "t" + cid;
		task.progress = progress;
		DownloadDao.insertTask(context, task);
		return task;
	}

	@Test
	public void statusFollowsProgressAndWhereClausesPickTasks() {
		Context context = RuntimeEnvironment.getApplication();
		DownloadTask running = insert(context, "11", 40);
		insert(context, "12", 100);
		// Progress 40 is found under status 0, and progress 100 is found under status 1.
		assertEquals("t11", ((DownloadTask) DownloadDao.queryTasks(context, "status=0").get(0)).title);
		assertEquals("t12", ((DownloadTask) DownloadDao.queryTasks(context, "status=1").get(0)).title);
		running.progress = 100;
		// Updating progress to 100 moves task 11 to status 1, which leaves none at 0 and two at 1.
		DownloadDao.updateTask(context, running);
		assertEquals(0, DownloadDao.queryTasks(context, "status=0").size());
		assertEquals(2, DownloadDao.queryTasks(context, "status=1").size());
		DownloadDao.deleteByCid(context, "cid=12");
		// findByCid gives null once no row matches.
		assertNull(DownloadDao.findByCid(context, "cid=12"));
		assertEquals(100, DownloadDao.findByCid(context, "cid=11").progress);
	}

	@Test
	public void aResetTaskStartsFromZeroAndAnOpenedTaskIsMarked() {
		Context context = RuntimeEnvironment.getApplication();
		DownloadTask task = insert(context, "21", 70);
		insert(context, "22", 100);
		// resetTask brings the stored progress of task 21 back to 0.
		DownloadDao.resetTask(context, task);
		assertEquals(0, DownloadDao.findByCid(context, "cid=21").progress);
		// update sets type 1 only on the matching row; task 21 keeps type 0.
		DownloadDao.update(context, "cid=22");
		assertEquals(1, DownloadDao.findByCid(context, "cid=22").type);
		assertEquals(0, DownloadDao.findByCid(context, "cid=21").type);
	}
}
