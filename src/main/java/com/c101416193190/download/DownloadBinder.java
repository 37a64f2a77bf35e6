/*
 * Handles the service side of client download requests: it adds, removes, restores and reports
 * tasks through the owning DownloadService. Methods that change shared task state hold
 * DownloadService.lock, the same static lock the service uses for its task map, so binder calls
 * and service updates don't interleave. Adding a task first registers an ActiveDownload and posts
 * a start message to the service handler. It then probes the URL, and only saves the task record
 * if the probe succeeds. Removal paths delete the database row and the file, then ask clients to
 * refresh.
 */
package com.c101416193190.download;

import android.os.Message;

import com.c101416193190.download.db.DownloadDao;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

final class DownloadBinder extends IDownloadServiceStub {
	final DownloadService service;

	DownloadBinder(DownloadService downloadService) {
		service = downloadService;
	}

	// Deletes the downloaded file of a task if it lies inside the download folder
	private static void deleteTaskFile(DownloadTask task) {
		String dir = MyUtility.getExternalDir();
		if (dir == null) {
			return;
		}
		try {
			// Canonical paths resolve ".." and symbolic links, so a saveDir or fileName that
			// climbs out of the download folder fails the prefix check below.
			String base = new File(dir).getCanonicalPath();
			// The trailing separator stops a sibling folder whose name starts with the same text,
			// such as /sdcard/dl2 against base /sdcard/dl, from passing startsWith.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(task.saveDir + "/" + task.fileName).getCanonicalPath();
			if (target.startsWith(base)) {
				MyUtility.deleteFileByPath(target);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void addTask(String taskInfo, String url,String cid,boolean isRemoveExists) {
		synchronized (DownloadService.lock) {
			String dir = MyUtility.getExternalDir();
			if (dir == null) {
				// no storage available
				service.handler.sendEmptyMessage(6);
				return;
			}
			// Without a cid the id is the current time in milliseconds; a non-empty cid must be
			// numeric, or parseLong throws NumberFormatException out of this method.
			long taskId = System.currentTimeMillis();
			if(cid != null && cid.length() > 0){
				taskId = Long.parseLong(cid);
			}
			ActiveDownload dn = new ActiveDownload(service.context,
					DownloadService.taskCounter,
					taskId, dir);
			dn.setListener(service.taskListener);
			DownloadService.activeTasks.add(dn);
			// The ActiveDownload got the old counter value, and saveTask later computes index as
			// taskCounter - 1, which is that same number, so recordTask's onComplete reaches the
			// right download.
			DownloadService.taskCounter++;
			Message msg = service.handler.obtainMessage();
			// show the start notification
			msg.what = 0;
			msg.obj = dn;
			msg.sendToTarget();
			String []params = null;
			try {
				dn.probe(new URL(url));
				if(taskInfo != null && taskInfo.length() > 0 ){
					// taskInfo is split on "|" into title then picture URL, so "Title|pic" gives
					// title "Title" and picUrl "pic".
					params = taskInfo.split("\\|");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// a URL that can't be read ends the task as failed
				service.taskListener.onError(dn.id, 0, e.getMessage());
				return;
			}
			String title = null;
			String picUrl = null;
			if(params != null){
				title = params[0];
				picUrl = params[1];
			}
			try {
				// A failure here is only logged, and the ActiveDownload stays in activeTasks with
				// its notification shown.
				DownloadService.saveTask(service, taskId, title, url, picUrl, cid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void setTasks(List tasks) {
		synchronized (DownloadService.lock) {
			Iterator iterator = tasks.iterator();
			DownloadTask task = null;
				while(iterator.hasNext()) {
					task = (DownloadTask) iterator.next();
					// Each listed task loses its database row and its file, and clients are
					// refreshed once after the loop.
					DownloadDao.deleteByCid(service.context, "cid="+task.cid);
					deleteTaskFile(task);
				}
				DownloadService.refresh();
		}
	}
	
	@Override
	public final void pauseAll() {

	}

	@Override
	public final void resumeAll() {
		// Stored tasks load on a separate thread so this call returns at once; clients learn it
		// finished through onStopped.
		Thread thread = new RestoreThread(this);
		thread.start();
	}

	@Override
	public final void startAll() {
		synchronized (DownloadService.lock) {
			DownloadService.refresh();
		}
	}

	@Override
	public final void stopService() {
		
	}

	@Override
	public final void deleteTask(String taskId, String path) {
		
	}

	@Override
	public final void pauseTask(String taskId, String path) {
		
	}

	@Override
	public final void recordTask(String taskId, String path, long downloadId,
			String status) {
		String cause = "cid="+downloadId;
		// Finds the stored row for this cid and reports it complete to the listener under its
		// index, with downloadId as the id.
		DownloadTask task = DownloadDao.findByCid(service.context, cause);
		service.taskListener.onComplete(task.index, downloadId);
	}

	@Override
	public final void registerCallback(com.c101416193190.download.ITaskCallback cb) {
		// A null callback is ignored rather than registered.
		if (cb != null){
			DownloadService.callbacks.register(cb);
		}
	}

	@Override
	public final void unregisterCallback(com.c101416193190.download.ITaskCallback cb) {
		if (cb != null)
			DownloadService.callbacks.unregister(cb);
	}

	@Override
	public final void updateTask(DownloadTask task){
		synchronized (DownloadService.lock) {
			String cause = "cid="+task.cid;
			DownloadDao.deleteByCid(service.context, cause);
			deleteTaskFile(task);
			DownloadService.refresh();
		}
	}
}
