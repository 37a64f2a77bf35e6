package com.c101416193190.download;

import com.c101416193190.download.db.DownloadDao;

import java.util.Iterator;
import java.util.List;

final class RestoreThread extends Thread {
	final CallbackStub callback;

	RestoreThread(CallbackStub callbackStub) {
		callback = callbackStub;
	}

	@Override
	public final void run() {
		List tasks = DownloadDao.queryTasks(callback.service.context, "status=0");
		Iterator iterator = tasks.iterator();
		DownloadTask task = null;
		while (iterator.hasNext()) {
			task = (DownloadTask) iterator.next();
			DownloadService.putTask(String.valueOf(task.cid), task);
		}
		callback.service.broadcastDone();
	}
}
