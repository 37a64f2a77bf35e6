/*
 * Delivers an addTask request from a background thread once DownloadManager has a connected
 * service. It sleeps 3 seconds before each of up to 10 checks, about 30 seconds in all, and gives
 * up without notice if still unconnected. The parameters are title, url, cid and a flag. "1" or
 * "0" picks isRemoveExists true or false, and any other flag sends nothing.
 */
package com.c101416193190.download;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.os.SystemClock;

final class RemoteCallTask extends AsyncTask {

	final DownloadManager manager;

	RemoteCallTask(DownloadManager manager) {
		this.manager = manager;
	}

	// Waits for the service connection, retrying up to 10 times
	private Integer sendRequest(String... p) {
		for (int i = 0; i < 10; i++) {
			try {
				SystemClock.sleep(3000);
				if (manager.remoteService != null) {
					if (p[3].equals("1")) {
						manager.remoteService
								.addTask(p[0], p[1], p[2], true);
					} else if (p[3].equals("0")) {
						manager.remoteService
								.addTask(p[0], p[1], p[2], false);
					}
					return null;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}
}
