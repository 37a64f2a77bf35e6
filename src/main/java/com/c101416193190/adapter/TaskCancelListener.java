/*
 * Action-button handler TaskAdapter attaches to newly inflated rows.
 */
package com.c101416193190.adapter;

import android.view.View;

import com.c101416193190.download.DownloadManager;
import com.c101416193190.download.DownloadTask;

/**
 * Cancels the task at the bound position through DownloadManager.
 */
final class TaskCancelListener implements View.OnClickListener {
	private final int position;

	TaskCancelListener(TaskAdapter paramTaskAdapter, int paramInt) {
		this.adapter = paramTaskAdapter;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		// The cid is read at click time from the adapter's current list, so it names whatever task
		// now sits at the bound position; a non-numeric cid throws.
		long cid = Long.parseLong(((DownloadTask) this.adapter.tasks.get(this.position)).cid);
		// With no context, no DownloadManager is obtained and the click does nothing.
		if (this.adapter.context != null) {
			DownloadManager.getInstance(this.adapter.context).cancelTask(cid);
		}
	}

	final TaskAdapter adapter;
}
