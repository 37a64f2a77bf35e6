/*
 * Drives every method of the two service interfaces through their proxies into recording stubs.
 * Each stub appends one semicolon-ended entry per call, so the test compares one transcript
 * string. This shows that the arguments arrive unchanged and in the order sent, including a list
 * of tasks, a boolean, a long and a null task. Callback registration is checked by identity
 * instead of by transcript.
 */
package com.c101416193190.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.c101416193190.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BinderProxyTest extends AppTestBase {

	/**
	 * Gives each task a cid, the title "t" plus cid and progress 30, so the update entry can show
	 * all three fields crossing.
	 */
	private static DownloadTask task(String cid) {
		DownloadTask task = new DownloadTask();
		task.cid = cid;
		task.title = "t" + cid;
		task.progress = 30;
		return task;
	}

	/**
	 * Joins cid and title for each task with no separator. Tasks 7 and 8 give "7t78t8".
	 */
	private static String describe(List tasks) {
		StringBuilder out = new StringBuilder();
		for (Object task : tasks) {
			out.append(((DownloadTask) task).cid).append(((DownloadTask) task).title);
		}
		return out.toString();
	}

	@Test
	public void serviceCallsReachTheStubWithTheirArguments() throws Exception {
		RecordingService service = new RecordingService();
		IDownloadService proxy = new IDownloadServiceProxy(service);
		proxy.addTask("u", "n", "d", true);
		proxy.recordTask("u", "n", 5L, "d");
		proxy.pauseTask("1", "n");
		proxy.deleteTask("2", "n");
		proxy.startAll();
		proxy.pauseAll();
		proxy.resumeAll();
		proxy.stopService();
		ArrayList tasks = new ArrayList();
		tasks.add(task("7"));
		tasks.add(task("8"));
		proxy.setTasks(tasks);
		proxy.updateTask(task("9"));
		// A null task must reach the stub as null, which the stub records as "update null".
		proxy.updateTask(null);
		// The entries follow the order of the calls above, one per call.
		assertEquals("add u n d true;record u n 5 d;pause 1 n;delete 2 n;startAll;pauseAll;resumeAll;stop;"
				+ "set 7t78t8;update 9 t9 30;update null;", service.calls.toString());
		RecordingCallback callback = new RecordingCallback();
		proxy.registerCallback(callback);
		// The stub must hold the very callback object the test passed in.
		assertSame(callback, service.callback);
	}

	@Test
	public void callbackCallsReachTheStubWithTheirArguments() throws Exception {
		RecordingCallback callback = new RecordingCallback();
		// TaskCallbackProxy wraps the recording callback the same way the service proxy wraps its
		// stub.
		ITaskCallback proxy = new TaskCallbackProxy(callback);
		ArrayList tasks = new ArrayList();
		tasks.add(task("3"));
		proxy.onTasksLoaded(tasks);
		proxy.onTaskUpdated(task("4"));
		proxy.setRunning(true);
		proxy.setVisible(false);
		proxy.setSelected(true);
		proxy.onStarted();
		proxy.onStopped();
		assertEquals("loaded 3t3;updated 4;running true;visible false;selected true;started;stopped;",
				callback.calls.toString());
	}

	/**
	 * Records service calls as text. registerCallback stores the callback instead of recording it,
	 * and unregisterCallback does nothing.
	 */
	static final class RecordingService extends IDownloadServiceStub {
		final StringBuilder calls = new StringBuilder();
		ITaskCallback callback;

		public void addTask(String taskInfo, String url, String cid, boolean isRemoveExists) {
			calls.append("add " + taskInfo + " " + url + " " + cid + " " + isRemoveExists + ";");
		}

		public void recordTask(String url, String name, long taskId, String saveDir) {
			calls.append("record " + url + " " + name + " " + taskId + " " + saveDir + ";");
		}

		public void pauseTask(String taskId, String name) {
			calls.append("pause " + taskId + " " + name + ";");
		}

		public void deleteTask(String taskId, String name) {
			calls.append("delete " + taskId + " " + name + ";");
		}

		public void registerCallback(ITaskCallback callback) {
			this.callback = callback;
		}

		public void unregisterCallback(ITaskCallback callback) {
		}

		public void startAll() {
			calls.append("startAll;");
		}

		public void pauseAll() {
			calls.append("pauseAll;");
		}

		public void resumeAll() {
			calls.append("resumeAll;");
		}

		public void stopService() {
			calls.append("stop;");
		}

		public void setTasks(List tasks) {
			calls.append("set " + describe(tasks) + ";");
		}

		public void updateTask(DownloadTask task) {
			// The null check is needed because the test sends a null task.
			calls.append(task == null ? "update null;" : "update " + task.cid + " " + task.title + " " + task.progress + ";");
		}
	}

	/**
	 * Records callback calls as text. onTaskUpdated keeps only the cid, so the callback test
	 * checks only that field.
	 */
	static final class RecordingCallback extends TaskCallbackStub {
		final StringBuilder calls = new StringBuilder();

		public void onTasksLoaded(List tasks) {
			calls.append("loaded " + describe(tasks) + ";");
		}

		public void onTaskUpdated(DownloadTask task) {
			calls.append("updated " + task.cid + ";");
		}

		public void setRunning(boolean running) {
			calls.append("running " + running + ";");
		}

		public void setVisible(boolean visible) {
			calls.append("visible " + visible + ";");
		}

		public void setSelected(boolean selected) {
			calls.append("selected " + selected + ";");
		}

		public void onStarted() {
			calls.append("started;");
		}

		public void onStopped() {
			calls.append("stopped;");
		}
	}
}
