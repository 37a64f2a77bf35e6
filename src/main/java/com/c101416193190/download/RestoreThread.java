/*
 * Loads every stored task with status 0 into DownloadService's task map, keyed by cid text, then
 * tells clients through onStopped that loading is done. The map is not cleared first, so entries
 * with the same cid are replaced and others stay.
 */
package com.c101416193190.download;

import com.c101416193190.download.db.DownloadDao;

import java.util.Iterator;
import java.util.List;

final class RestoreThread extends Thread {
	final DownloadBinder binder;

	RestoreThread(DownloadBinder downloadBinder) {
		binder = downloadBinder;
	}

	@Override
	public final void run() {
		List tasks = DownloadDao.queryTasks(binder.service.context, "status=0");
		Iterator iterator = tasks.iterator();
		DownloadTask task = null;
		while (iterator.hasNext()) {
			task = (DownloadTask) iterator.next();
			DownloadService.putTask(String.valueOf(task.cid), task);
		}
		binder.service.broadcastDone();
	}
}
