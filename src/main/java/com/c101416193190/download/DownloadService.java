/*
 * Holds the shared download state and turns task events into database writes, notifications and
 * callbacks to registered clients. Task records live in the static taskMap keyed by cid text and
 * are guarded by the static lock that DownloadBinder also uses. refreshTaskList sends the whole
 * list in TaskIdComparator order, while broadcastTask sends one record. Notifications are kept per
 * download id, so later progress, text, error and completion updates change the same Notification.
 * showStartNotification must have run for an id, and start must have set notificationManager,
 * before those updates are made.
 */
package com.c101416193190.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.c101416193190.R;
import com.c101416193190.download.db.DownloadDao;
import com.c101416193190.service.ServiceHandler;
import com.moonvideo.util.DialogUtil;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadService implements ServiceHandler{

	/**
	 * Maps cid text to DownloadTask; every access goes through getTask, putTask and removeTask or
	 * through refreshTaskList, all under lock.
	 */
	public static HashMap taskMap = new HashMap();
	
	public static ArrayList taskList = new ArrayList();
	
	public static HashMap cache = new HashMap();
	
	private static DownloadTask getTask(String key){
		synchronized (lock) {
			return (DownloadTask)taskMap.get(key);
		}
	}
	
	static DownloadTask putTask(String key,DownloadTask task){
		synchronized (lock) {
			return (DownloadTask)taskMap.put(key, task);
		}
	}
	
	static DownloadTask removeTask(String key){
		synchronized (lock) {
			return (DownloadTask) taskMap.remove(key);
		}
	}
	
	Context context = null;
	
	DownloadListener taskListener;
	
	private List sortedTasks = null;
	
	/**
	 * Value handed to the next ActiveDownload; addTask increments it while holding lock.
	 */
	static int taskCounter = 0;
	
	/**
	 * Filled through DownloadBinder.registerCallback; every broadcast method below walks it
	 * between beginBroadcast and finishBroadcast.
	 */
	public static final RemoteCallbackList<ITaskCallback> callbacks = new RemoteCallbackList<ITaskCallback>();
	
	/**
	 * Zero-length array used only as a monitor; it is package-visible so the binder can lock on it
	 * too.
	 */
	static final byte[] lock = new byte[0];
	
	private IBinder binder = new DownloadBinder(this);
	
	public DownloadService(Context context) {
		this.context = context;
		taskListener = new ServiceNotifier(this);
	}

	static ArrayList activeTasks = new ArrayList();
	
	/**
	 * Maps a download id to its live Notification so later updates can change its RemoteViews and
	 * post it again under the same id.
	 */
	static SparseArray notifications = new SparseArray();

	static NotificationManager notificationManager;
	
	
	private static int pendingCount = 0;
	
	Handler handler = new MessageHandler(this);
	

	@Override
	public final IBinder getBinder() {
		return binder;
	}

	@Override
	public final void init() {
		
			
	}
	
	public final void updateTaskProgress(int progress,String cid){
		DownloadTask task = getTask(cid);
		// Once a task reaches 100, further updates are ignored, so a late smaller value can't pull
		// a finished task back. Otherwise the task is saved, sent alone, then the full sorted list
		// is resent.
		if(task != null && task.progress < 100){
			task.progress = progress;
			DownloadDao.updateTask(context, task);
			broadcastTask(task);
			refreshTaskList();
		}
	}
	
	public static void cancelNotification(int id) {
		notifications.delete(id);
		notificationManager.cancel(id);
	}

	public final void deleteTask(long cid){
		DownloadDao.deleteByCid(context, "cid="+cid);
		// The map key is the cid as decimal text, matching the keys putTask receives.
		removeTask(String.valueOf(cid));
		refreshTaskList();
	}
	
	public static void setNotificationText(int id, String text) {
		Notification n = (Notification) notifications.get(id);
		n.contentView.setTextViewText(R.id.text, text);
		notificationManager.notify(id, n);
	}

	public final void refreshTaskList(){
		synchronized (lock) {
			sortedTasks = new ArrayList();
			// Keys are copied out and sorted, then mapped back to tasks, so sortedTasks follows
			// TaskIdComparator order rather than HashMap order.
			ArrayList keys = new ArrayList();
			Iterator iterator = taskMap.entrySet().iterator();
			Map.Entry entry = null;
			String key = null;
			DownloadTask mTask = null;
			while(iterator.hasNext()){
				entry = (Map.Entry)iterator.next();
				key = (String) entry.getKey();
				keys.add(key);
			}
			Collections.sort(keys, new TaskIdComparator(this));
			iterator = keys.iterator();
			while(iterator.hasNext()){
				key = (String)iterator.next();
				mTask = (DownloadTask)taskMap.get(key);
				sortedTasks.add(mTask);
			}
			broadcastTasks(sortedTasks);
		}
	}

	// Builds a new task (or loads the stored one when a cid is given), saves it and notifies the listeners
	static void saveTask(DownloadService service, long cid, String title, String url, String picUrl, String cidText){
		DownloadTask task = new DownloadTask();
		boolean isExists = false;
		// With a cid the stored row is loaded instead and no insert happens; a null result skips
		// the save and both broadcasts below.
		if(cidText != null && cidText.length() > 0 ){
			String cause = "cid="+cidText;
			isExists = true;
			task = DownloadDao.findByCid(service.context, cause);
		}else{
			task.title = title;
			task.picUrl = picUrl;
			task.started = true;
			task.url = url;
			task.cid = String.valueOf(cid);
			// Runs after addTask raised taskCounter: with the counter at 3 before addTask, the
			// ActiveDownload got 3, so taskId becomes 4 and index 3.
			task.taskId = taskCounter;
			task.progress = 0;
			task.state = 0;
			task.index = taskCounter - 1;
		}
		
		synchronized(lock){
			if(task != null){
				if(!isExists){
					DownloadDao.insertTask(service.context, task);
				}
				putTask(String.valueOf(task.cid), task);
				service.refreshTaskList();
				broadcastTask(task);
			}
		}
	}

	private static void broadcastTask(DownloadTask task){
		if(task == null){
			return;
		}
		try{
			// Each client's exception is caught inside the loop so one failing callback doesn't
			// stop the others from being called.
			final int N = callbacks.beginBroadcast();
			for(int i=0;i<N;i++){
				try{
					callbacks.getBroadcastItem(i).onTaskUpdated(task);
				}catch(RemoteException e){
					
				}
				catch(Exception e){
					
				}
			}
			callbacks.finishBroadcast();
		}catch(Exception e){
			
		}
	}

	private static void broadcastTasks(List list){
		try{
			final int N = callbacks.beginBroadcast();
			for(int i=0;i<N;i++){
				try{
					callbacks.getBroadcastItem(i).onTasksLoaded(list);
				}catch(RemoteException e){
					
				}
				catch(Exception e){
					
				}
			}
			callbacks.finishBroadcast();
		}catch(Exception e){
			
		}
	}

	public static void showStartNotification(ActiveDownload dn, Context context) {
		Toast.makeText(context, context.getString(R.string.start_download), Toast.LENGTH_LONG).show();
		Notification n = new Notification(R.drawable.status, "",
				System.currentTimeMillis());
		// These flags keep the progress notification from being cleared by the user while the
		// download runs.
		n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.download_notification);
		rv.setTextViewText(R.id.text, context
				.getString(R.string.connect_download));
		n.contentView = rv;
		n.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		// Posted under the ActiveDownload id, the same id later handler messages carry in arg1.
		MyUtility.getNotificationManager().notify(dn.id, n);
		notifications.put(dn.id, n);
	}

	@Override
	public final void start() {
		notificationManager = MyUtility.getNotificationManager();
	}
	
	public static void updateProgress(int id, int progress) {
		Notification n = (Notification) notifications.get(id);
		// Progress is on a 0 to 100 scale: 42 fills the bar to 42 of 100 and shows "42%".
		n.contentView.setProgressBar(R.id.progress, 100, progress, false);
		n.contentView.setTextViewText(R.id.percent, String.valueOf(progress)
				+ "%");
		notificationManager.notify(id, n);
	}
	
	@Override
	public final void stop() {
		
	}

	public static void showErrorNotification(int id, Context context) {
		DialogUtil.showMessage(context, context.getString(R.string.start_fail));
		Notification n = (Notification) notifications.get(id);
		// AUTO_CANCEL replaces the ongoing flags, so the failed download's notification goes away
		// when tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.contentView.setViewVisibility(R.id.progress_panel, View.GONE);
		n.contentView.setViewVisibility(R.id.error, View.VISIBLE);
		n.contentView.setTextViewText(R.id.error,
				context.getString(R.string.start_fail));
		n.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

		notificationManager.notify(id, n);
	}

	// Installs a finished apk directly; other files get a notification that opens them as video
	static void showCompleteNotification(int id, Context context, String path) {
		DialogUtil.showMessage(context, context.getString(R.string.download_complete));
		// The check ignores case, so "Game.APK" also takes the install path, which removes the
		// progress notification and starts the package installer.
		if (path.toLowerCase().endsWith(".apk")) {
			cancelNotification(id);
			Uri uri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri,"application/vnd.android.package-archive");
			context.startActivity(intent);
			return;
		}
		Notification n = (Notification) notifications.get(id);
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.contentView.setViewVisibility(R.id.progress_panel, View.GONE);
		n.contentView.setViewVisibility(R.id.error, View.VISIBLE);
		n.contentView.setTextViewText(R.id.error,
				context.getString(R.string.notify_complete));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		n.contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationManager.notify(id, n);
	}

	public static void broadcastDone(){
		try{
			final int N = callbacks.beginBroadcast();
			for(int i=0;i<N;i++){
				try{
					callbacks.getBroadcastItem(i).onStopped();
				}catch(RemoteException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Only relays onStarted to clients; it does not rebuild or resend the sorted list.
	 */
	public static void refresh(){
		broadcastRefresh();
	}
	
	public static void broadcastRefresh(){
		try{
			final int N = callbacks.beginBroadcast();
			for(int i=0;i<N;i++){
				try{
					callbacks.getBroadcastItem(i).onStarted();
				}catch(RemoteException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}catch(Exception e){
			
		}
	}
}
