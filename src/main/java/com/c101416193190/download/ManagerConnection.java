/*
 * Tracks the binding to the download service for DownloadManager. On connect it stores the remote
 * interface, registers DownloadController's listener, asks the service to reload stored tasks,
 * then sends requests queued while disconnected. Registering first lets the queued requests'
 * broadcasts reach the listener. On disconnect it unregisters the listener and clears the field,
 * so later requests bind again.
 */
package com.c101416193190.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.c101416193190.ui.DownloadController;

final class ManagerConnection implements ServiceConnection{
	final DownloadManager manager;

	ManagerConnection(DownloadManager downloadManager) {
		manager = downloadManager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder localBinder) {
		manager.remoteService = IDownloadServiceStub.asInterface(localBinder);
		try {
			if (manager.remoteService != null) {
				manager.remoteService
						.registerCallback(DownloadController.downloadListener);
				manager.remoteService.resumeAll();
				manager.sendPending();
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		try {
			if (manager.remoteService != null) {
				manager.remoteService
						.unregisterCallback(DownloadController.downloadListener);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		manager.remoteService = null;
	}
}
