/*
 * Shows simple OK dialogs and remembers each one shown, so cleanup can later dismiss every one
 * still on screen.
 */
package com.moonvideo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.c101416193190.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class DialogUtil {

	/**
	 * Grows with each dialog shown until cleanup empties it.
	 */
	private static ArrayList dialogs = new ArrayList();

	public static void showMessage(Context context, int resId) {
		showMessage(context, context.getString(resId));
	}

	/**
	 * Shows the text on the given activity, or on the current one when the context is not an activity.
	 */
	public static void showMessage(Context context, String msg) {
		Activity activity = context instanceof Activity ? (Activity) context : MainActivity.currentActivity;
		// A null or finishing activity can't host a window, so the message is silently dropped.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Dialog dialog = new AlertDialog.Builder(activity).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
		dialogs.add(dialog);
	}

	public static void cleanup() {
		Iterator iterator = dialogs.iterator();
		while (iterator.hasNext()) {
			Dialog dialog = (Dialog) iterator.next();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// Cleared after the loop, so dialogs the user already closed are dropped from the list as
		// well.
		dialogs.clear();
	}
}
