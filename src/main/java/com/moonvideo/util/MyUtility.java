/*
 * Static helpers on the application context. They cover storage paths, stream closing, saved
 * settings and building server URLs. Every call depends on MyApplication.onCreate having run.
 * exitApp finishes the current activity and empties the static page, data and route caches.
 */
package com.moonvideo.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.c101416193190.R;
import com.c101416193190.cache.DataCache;
import com.c101416193190.cache.RouteHistory;
import com.c101416193190.manager.CacheManager;
import com.c101416193190.ui.MainActivity;
import com.c101416193190.ui.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public final class MyUtility {

	private static final String PREFS = "settings";

	public static Context getContext() {
		return MyApplication.getAppContext();
	}

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getFreeStorageMb() {
		// Integer division drops partial megabytes, for example 1,572,864 bytes gives 1.
		return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
	}

	/**
	 * The download folder, created on first use; null when no storage is mounted.
	 */
	public static String getExternalDir() {
		if (!isExternalMounted()) {
			return null;
		}
		// This is the app's own Movies folder on external storage; the platform can return null
		// for it.
		File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			return null;
		}
		dir.mkdirs();
		// It ends with a slash so callers can append a file name directly.
		return dir.getPath() + "/";
	}

	public static boolean deleteFileByPath(String path) {
		File file = new File(path);
		// Returns false for a missing file without trying to delete it.
		return file.exists() && file.delete();
	}

	public static String getFilesDirOrDefault() {
		File dir = getContext().getFilesDir();
		if (dir == null) {
			// Falls back to the cache dir if the files dir is unavailable.
			dir = getContext().getCacheDir();
		}
		return dir.getPath();
	}

	public static void closeInputStream(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			// Close failures are ignored, so callers can use this in a finally block.
			in.close();
		} catch (Exception e) {
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out == null) {
			return;
		}
		try {
			out.close();
		} catch (Exception e) {
		}
	}

	private static SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getDeviceVersion() {
		// Returns 0 until saveDeviceVersion has stored a value.
		return getPrefs().getInt("dv", 0);
	}

	public static void saveDeviceVersion(int version) {
		// commit writes synchronously before returning.
		getPrefs().edit().putInt("dv", version).commit();
	}

	public static void setLoginWapFlag() {
		getPrefs().edit().putBoolean("login_wap", true).commit();
	}

	public static void exitApp() {
		if (MainActivity.currentActivity != null) {
			MainActivity.currentActivity.finish();
		}
		// The static caches are cleared even when no activity exists; the test base relies on this
		// to reset state between tests.
		CacheManager.getInstance().clearPages();
		DataCache.clear();
		RouteHistory.clear();
	}

	/**
	 * Puts a path or server message on the server address; an absolute URL stays as it is.
	 */
	public static String buildUrl(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String server = getContext().getString(R.string.server_url);
		// Every leading slash is removed, so "//home" becomes "home" before the server address is
		// put in front.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return server + path;
	}

	public static String buildFtUrl(String url) {
		// Uses "&" when a query exists, for example "a?x=1" becomes "a?x=1&dv=0" while no version
		// is stored.
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "dv=" + getDeviceVersion();
	}

	/**
	 * Sets the play URL's fbf parameter to the quality type, adding it when missing.
	 */
	public static String buildPagedUrl(String url, int type) {
		// matches needs the whole string, hence the ".*" on both sides.
		if (url.matches(".*[?&]fbf=[^&]*.*")) {
			// Only the first fbf value is replaced, for example type 2 turns "p?fbf=0&x=1" into
			// "p?fbf=2&x=1", and "p" with no fbf becomes "p?fbf=2".
			return url.replaceFirst("([?&])fbf=[^&]*", "$1fbf=" + type);
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "fbf=" + type;
	}
}
