/*
 * Action-button handler TaskAdapter attaches to recycled rows; each getView call builds a fresh
 * one for the current position.
 */
package com.c101416193190.adapter;

import android.view.View;

import com.c101416193190.download.DownloadManager;
import com.c101416193190.download.DownloadTask;

/**
 * Cancels the task at the bound position through DownloadManager, like TaskCancelListener.
 */
final class TaskRemoveListener implements View.OnClickListener {
	private final int position;

	TaskRemoveListener(TaskAdapter paramTaskAdapter, int paramInt) {
		this.adapter = paramTaskAdapter;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		// The position is looked up in tasks at click time; if setTasks has shrunk the list, get
		// throws IndexOutOfBoundsException.
		long cid = Long.parseLong(((DownloadTask) this.adapter.tasks.get(this.position)).cid);
		// A null context skips the cancel call.
		if (this.adapter.context != null) {
			DownloadManager.getInstance(this.adapter.context).cancelTask(cid);
		}
	}

	final TaskAdapter adapter;
}
