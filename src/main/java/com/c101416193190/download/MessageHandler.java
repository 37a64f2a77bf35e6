/*
 * Runs DownloadService's notification, toast and task-record work on this handler's thread, with
 * each message code choosing one action. arg1 carries the download id, which is also the
 * notification id. Codes not listed are ignored.
 */
package com.c101416193190.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c101416193190.R;

final class MessageHandler extends Handler {
	
	final DownloadService service;
	
	MessageHandler(DownloadService service){
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 6: // no storage available
				Toast.makeText(service.context, R.string.check_sdcard,
						Toast.LENGTH_LONG).show();
				break;
	
			case 0: // download started
				DownloadService.showStartNotification((ActiveDownload) msg.obj, service.context);
				break;
	
			case 4: // download failed
				DownloadService.showErrorNotification(msg.arg1, service.context);
				break;
			case 2: // progress update
				DownloadService.updateProgress(msg.arg1, msg.arg2);
				// For progress messages arg2 is the percent and obj the cid; String.valueOf turns
				// a Long or String cid into the taskMap key.
				service.updateTaskProgress(msg.arg2,String.valueOf(msg.obj));
				break;
	
			case 1: // notification text
				DownloadService.setNotificationText(msg.arg1, (String) msg.obj);
				break;
	
			case 3: // download finished
				DownloadService.showCompleteNotification(msg.arg1, service.context, (String) msg.obj);
				DownloadService.broadcastRefresh();
				break;
				
			case 1004: // plain toast
				Toast.makeText(service.context, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 5: // task deleted
				service.deleteTask((Long) msg.obj);
				DownloadService.cancelNotification(msg.arg1);
				break;
			// Only clears notifyUser on the given task object; nothing is saved or broadcast.
			case 1005:
				if(msg.obj != null) {
					DownloadTask task = (DownloadTask) msg.obj;
					task.notifyUser = false;
				}
				break;
		}
	}
}
