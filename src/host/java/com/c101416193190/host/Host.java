/*
 * Brings the app up in the Robolectric environment and reads its screen back as text. start first
 * makes sure the HTTP server named by the server_url string is listening. It then mounts external
 * storage, registers MyService's binder for bind requests and creates MainActivity. Requests run
 * on background threads and post their results to the main looper, so pump and settle keep idling
 * that looper while time passes. describe walks the tabs, the current page's lists, open dialogs,
 * downloaded files, started intents, toasts and notifications.
 */
package com.c101416193190.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.download.DownloadTask;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.service.MyService;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as Android would do it: starts the catalogue stand-in (stubs/server.py) on the
 * address of the app's server_url setting, mounts external storage, binds MyService, creates
 * MainActivity and runs its main looper while answers arrive.
 */
public final class Host {

	/**
	 * The server process started by this JVM; it stays null when another process already answered
	 * on the port.
	 */
	private static Process server;

	public static synchronized void startServer() throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url));
		// Any listener on the port counts, so a server that is already running is reused instead
		// of starting a second one.
		if (server != null || isListening(url)) {
			return;
		}
		// The script path is resolved against the working directory.
		File root = new File(System.getProperty("user.dir"));
		// inheritIO sends the server's output to the test's console.
		server = new ProcessBuilder("python3", new File(root, "stubs/server.py").getPath(),
				"--port", String.valueOf(url.getPort())).inheritIO().start();
		// The hook stops the server when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new ServerStopper(server));
		// Polls every 100 ms for at most 100 tries, about 10 s, and returns even if the port never
		// opens.
		for (int i = 0; i < 100 && !isListening(url); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Probes by opening and closing a TCP connection; any failure, such as a refused connection or
	 * an unknown host, counts as not listening.
	 */
	private static boolean isListening(URL url) {
		try {
			new Socket(url.getHost(), url.getPort()).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The server is started before the activity so that the home request made during setup can
	 * reach it.
	 */
	public static MainActivity start() throws Exception {
		startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as on a device, data that is no image decodes to null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClass(app, MyService.class).putExtra("type_value", 3);
		// The same intent creates the service and keys the binder registration, so a bindService
		// call with an equal intent receives this service's binder instead of starting anything.
		MyService service = Robolectric.buildService(MyService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, MyService.class), service.onBind(intent));
		// setup runs the activity through create, start and resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until the loading indicator is gone (10 s at most). */
	public static void settle() throws InterruptedException {
		View loading = MainActivity.currentActivity.findViewById(R.id.loading);
		// Loops while the container has no page or the loading view is visible, 100 ms per round,
		// for up to 100 rounds; the final 200 ms lets work posted after loading ends run.
		for (int i = 0; i < 100 && (page() == null || loading.getVisibility() == View.VISIBLE); i++) {
			pump(100);
		}
		pump(200);
	}

	/** Runs the main looper for the given time. */
	public static void pump(long millis) throws InterruptedException {
		// Idles the main looper every 20 ms until the time is up and once more afterwards, so
		// results posted from background threads run as they arrive; with 0 it still idles twice.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static View page() {
		// The page is the container's first child, or null while the container is empty.
		return ((ViewGroup) MainActivity.currentActivity.findViewById(R.id.container)).getChildAt(0);
	}

	public static String describe() {
		MainActivity activity = MainActivity.currentActivity;
		StringBuilder out = new StringBuilder("---- screen\ntabs:");
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_layou);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof TextView) {
				TextView tab = (TextView) tabs.getChildAt(i);
				// A tab whose text is opaque black is printed as selected, as " [name]"; the
				// others print plain.
				out.append(tab.getCurrentTextColor() == 0xFF000000 ? " [" + tab.getText() + "]" : " " + tab.getText());
			}
		}
		out.append("\n");
		View page = page();
		if (page != null) {
			// describeList skips lists that are missing or hidden, so only the visible lists of
			// the current page print.
			describeList(out, "list", (ListView) page.findViewById(R.id.video_list));
			describeList(out, "downloading", (ListView) page.findViewById(R.id.lv_downloading));
			describeList(out, "completed", (ListView) page.findViewById(R.id.lv_completed));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in the shown list, so only those still showing print.
			if (dialog.isShowing()) {
				out.append("dialog: ").append(dialogText(dialog)).append("\n");
			}
		}
		String dir = MyUtility.getExternalDir();
		if (dir != null && new File(dir).list().length > 0) {
			out.append("files: ").append(Arrays.toString(new File(dir).list())).append("\n");
		}
		// peek does not remove the intent from the queue.
		Intent started = shadowOf(activity).peekNextStartedActivity();
		if (started != null) {
			out.append("started: ").append(started.getAction()).append(" ").append(started.getData())
					.append(" ").append(started.getType()).append("\n");
		}
		// The latest toast is never cleared here, so it keeps appearing in later screens.
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		}
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// Each notification's custom view is inflated against the activity to read its text,
			// percent and error fields; hidden fields print empty.
			View view = n.contentView.apply(activity, null);
			out.append("notification: ").append(text(view, R.id.text)).append(" ")
					.append(text(view, R.id.percent)).append(" ").append(text(view, R.id.error)).append("\n");
		}
		return out.toString();
	}

	public static CharSequence dialogText(Dialog dialog) {
		// android.R.id.message is the message view of an AlertDialog; a dialog without one prints
		// empty.
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		return message != null ? message.getText() : "";
	}

	private static CharSequence text(View view, int id) {
		View child = view.findViewById(id);
		return child.getVisibility() == View.VISIBLE ? ((TextView) child).getText() : "";
	}

	/** Marks a picture that the image loader has put in place. */
	private static String thumbnail(View view) {
		return ((ImageView) view).getScaleType() == ImageView.ScaleType.CENTER_CROP ? " [thumbnail]" : "";
	}

	private static void describeList(StringBuilder out, String name, ListView list) {
		// Lists that are missing, hidden or without an adapter print nothing.
		if (list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
			return;
		}
		Adapter adapter = list.getAdapter();
		out.append(name).append(":\n");
		// Each position prints by what the adapter holds: a VideoInfo row, a DownloadTask row, a
		// header position as the poster, and anything else as the load more row.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof VideoInfo) {
				VideoInfo video = (VideoInfo) item;
				out.append("  ").append(i).append(" ").append(video.name).append(" / ")
						.append(video.action).append(" / ").append(video.type)
						.append(thumbnail(list.getAdapter().getView(i, null, list).findViewById(R.id.online_thumb)))
						.append("\n");
			} else if (item instanceof DownloadTask) {
				DownloadTask task = (DownloadTask) item;
				out.append("  ").append(i).append(" ").append(task.title).append(" ")
						.append(task.progress).append("% ").append(task.fileName).append("\n");
			} else if (i < list.getHeaderViewsCount()) {
				out.append("  ").append(i).append(" (poster)")
						.append(thumbnail(list.getAdapter().getView(i, null, list))).append("\n");
			} else {
				out.append("  ").append(i).append(" (load more)\n");
			}
		}
	}

	/**
	 * Destroys the server and waits for it to end, so the port is released before the JVM exits;
	 * an interrupt only ends the wait.
	 */
	static final class ServerStopper extends Thread {
		private final Process process;

		ServerStopper(Process process) {
			this.process = process;
		}

		@Override
		public void run() {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
			}
		}
	}
}
