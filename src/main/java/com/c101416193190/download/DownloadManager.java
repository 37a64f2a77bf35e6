/*
 * Client-side entry point for download requests, kept as one process-wide instance that holds the
 * first Context passed in. Each request method binds MyService when no remote interface is held,
 * and calls the interface directly when one is present. Otherwise the request is deferred: cancel,
 * delete and bulk-delete requests are queued in pending, which ManagerConnection drains after
 * connecting, while new downloads go to a RemoteCallTask that polls for the connection.
 * remoteService is set only in ManagerConnection.onServiceConnected, so a request made right after
 * binding takes the deferred path unless a connection already exists.
 */
package com.c101416193190.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.c101416193190.download.db.DownloadDao;
import com.c101416193190.service.MyService;
import com.c101416193190.service.ServiceBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadManager {
	private static final byte[] lock = new byte[0];

	public final String tag = "**DownloadManager**";

	private Context context;

	private static DownloadManager instance = null;

	public static DownloadManager getInstance(Context context) {
		// Later contexts passed here are ignored; the instance keeps the first one.
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	IDownloadService remoteService = null;

	/** Requests made while the service is not connected; ManagerConnection sends them. */
	ArrayList pending = new ArrayList();

	private ServiceConnection createConnection() {
		return new ManagerConnection(this);
	}

	private DownloadManager(Context ctx) {
		context = ctx;
	}

	public final void restoreTasks() {
		// Status-0 rows are reset before binding; once connected, ManagerConnection calls
		// resumeAll, which reloads those rows into the service's task map.
		String cause = "status=0";
		ArrayList tasks = DownloadDao.queryTasks(context, cause);
		if (tasks != null && tasks.size() > 0) {
			Iterator iterator = tasks.iterator();
			DownloadTask task = null;
			while (iterator.hasNext()) {
				task = (DownloadTask) iterator.next();
				DownloadDao.resetTask(context, task);
			}
		}
		ServiceBinder binder = ServiceBinder.getInstance(context);
		binder.bindService(new Intent(), context, MyService.class,
				createConnection());
	}

	public final void cancelTask(long cid) {
		if (remoteService == null) {
			ServiceBinder binder = ServiceBinder.getInstance(context);
			binder.bindService(new Intent(), context, MyService.class,
					createConnection());
		}

		if (remoteService != null) {
			try {
				// A cancel is sent as recordTask with the cid as downloadId, which the binder
				// turns into onComplete for the stored task.
				remoteService.recordTask("", "", cid, "0");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			pending.add(Long.valueOf(cid));
		}
	}

	public final void deleteTask(DownloadTask task) {
		if (remoteService == null) {
			ServiceBinder binder = ServiceBinder.getInstance(context);
			binder.bindService(new Intent(), context, MyService.class,
					createConnection());
		}
		if (remoteService != null) {
			try {
				remoteService.updateTask(task);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			pending.add(task);
		}
	}

	public final void startDownload(String titleName, String url) {
		try {
			if (remoteService == null) {
				ServiceBinder binder = ServiceBinder.getInstance(context);
				binder.bindService(new Intent(), context, MyService.class,
						createConnection());
			}
			if (remoteService != null) {
				remoteService.addTask(titleName, url, null, false);
			} else {
				RemoteCallTask task = new RemoteCallTask(this);
				// The fourth parameter "0" makes RemoteCallTask call addTask with isRemoveExists
				// false; the cid slot is null.
				task.execute(new String[] { titleName,url,null,"0" });
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void deleteTasks(List tasks){
		if (remoteService == null) {
			ServiceBinder binder = ServiceBinder.getInstance(context);
			binder.bindService(new Intent(), context, MyService.class,
					createConnection());
		}
		if (remoteService != null) {
			try {
				remoteService.setTasks(tasks);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			pending.add(tasks);
		}
	}

	/**
	 * Replays queued requests in arrival order, telling them apart by type: a DownloadTask goes to
	 * updateTask, a List to setTasks, and anything else must be a Long cid for recordTask. If a
	 * RemoteException occurs, the loop stops; the request being sent has already been removed and
	 * the rest stay queued.
	 */
	final void sendPending() throws RemoteException {
		while (!pending.isEmpty()) {
			Object request = pending.remove(0);
			if (request instanceof DownloadTask) {
				remoteService.updateTask((DownloadTask) request);
			} else if (request instanceof List) {
				remoteService.setTasks((List) request);
			} else {
				remoteService.recordTask("", "", ((Long) request).longValue(), "0");
			}
		}
	}
}
