/*
 * Shows download tasks with a title, thumbnail, progress bar and completed label, one task_item
 * row per DownloadTask. Each row's action button gets a listener bound to its position that
 * cancels the task through DownloadManager, and getView rebinds it on every call for recycled
 * rows. A soft-reference map keyed by taskId as an int can hold thumbnails decoded from the task's
 * saveDir. getView checks that map after starting ImageLoader and, when an entry exists, replaces
 * the row image.
 */
package com.c101416193190.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.download.DownloadTask;
import com.c101416193190.image.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaskAdapter extends BaseAdapter {
	List tasks;
	Context context;
	LayoutInflater inflater = null;
	/**
	 * Starts with one false per task from the constructor.
	 */
	public List checkedStates;
	/**
	 * Maps (int) taskId to a SoftReference holding a Bitmap, so the garbage collector can clear a
	 * thumbnail under memory pressure.
	 */
	private HashMap thumbnailCache = new HashMap();
	private TaskCallback listener;

	public TaskAdapter(Context paramContext, ArrayList paramArrayList) {
		this.tasks = paramArrayList;
		this.inflater = LayoutInflater.from(paramContext);
		this.listener = null;
		this.checkedStates = new ArrayList();
		int i = 0;
		while (i < paramArrayList.size()) {
			this.checkedStates.add(Boolean.valueOf(false));
			i += 1;
		}
		this.context = paramContext;
	}

	/**
	 * Stores the given list itself and triggers a redraw; checkedStates keeps its previous
	 * contents.
	 */
	public final void setTasks(List paramList) {
		this.tasks = paramList;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.tasks.size();
	}

	public final Object getItem(int paramInt) {
		return this.tasks.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TaskViewHolder localHolder = null;
		if (paramView == null) {
			localHolder = new TaskViewHolder();
			paramView = this.inflater.inflate(R.layout.task_item, null);
			localHolder.thumbnail = (ImageView) paramView.findViewById(R.id.iv_task_image);
			localHolder.titleView = ((TextView) paramView.findViewById(R.id.tv_task_title));
			localHolder.progressText = ((TextView) paramView.findViewById(R.id.tv_progress_value));
			localHolder.progressBar = ((ProgressBar) paramView.findViewById(R.id.pb_progress));
			localHolder.sizeView = ((TextView) paramView.findViewById(R.id.tv_task_size));
			localHolder.pauseIcon = ((ImageView) paramView.findViewById(R.id.iv_task_pause));
			localHolder.stateText = ((TextView) paramView.findViewById(R.id.tv_status));
			localHolder.stateIcon = ((ImageView) paramView.findViewById(R.id.iv_status));
			localHolder.actionButton = ((Button) paramView.findViewById(R.id.btn_action));
			localHolder.actionButton.setVisibility(View.VISIBLE);
			// New rows get a TaskCancelListener and recycled rows a TaskRemoveListener; both
			// cancel the task at the bound position.
			localHolder.actionButton.setOnClickListener(new TaskCancelListener(this, paramInt));
			paramView.setTag(localHolder);
		} else {
			localHolder = (TaskViewHolder) paramView.getTag();
			localHolder.actionButton.setVisibility(View.VISIBLE);
			localHolder.actionButton.setOnClickListener(new TaskRemoveListener(this, paramInt));
		}

		if ((this.tasks.size() == 0) || (this.tasks.size() < paramInt)) {
			return paramView;
		}

		DownloadTask task = (DownloadTask) this.tasks.get(paramInt);
		localHolder.taskId = task.taskId;
		localHolder.titleView.setText(task.title);
		localHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
		localHolder.thumbnail.setImageResource(R.drawable.ic_launcher);
		ImageLoader.load(task.picUrl, localHolder.thumbnail);
		// Type 1 shows the completed text and icon. Any other type hides both and clears the text,
		// since a recycled row may still be showing them.
		if (task.type == 1) {
			localHolder.stateIcon.setVisibility(View.VISIBLE);
			localHolder.stateText.setVisibility(View.VISIBLE);
			localHolder.stateText.setText(R.string.completed);
		} else {
			localHolder.stateText.setVisibility(View.GONE);
			localHolder.stateIcon.setVisibility(View.GONE);
			localHolder.stateText.setText("");
		}
		localHolder.progressBar.setTag(task.taskId);
		// With a max of 100, progress reads as a percent: progress 45 fills 45% of the bar and the
		// label ends in 45%.
		localHolder.progressBar.setMax(100);
		localHolder.progressBar.setProgress(task.progress);
		localHolder.progressText.setText("下载完成  " + task.progress + "%");

		SoftReference softreference = (SoftReference) this.thumbnailCache.get(Integer
				.valueOf((int) task.taskId));
		// With no entry, the row keeps the launcher icon or the ImageLoader result; with a live
		// bitmap, that bitmap is shown at once.
		if (softreference != null) {
			Bitmap b = (Bitmap) softreference.get();
			if (b != null) {
				// 如果在缓存当中，直接从缓存获取
				localHolder.thumbnail.setImageBitmap(b);
			} else {
				// 缓存已被回收，从任务目录重新读取缩略图
				String path = task.saveDir + "/thumbnail.jpeg";
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
				// for example, a 640x480 file gives 320x240.
				opt.inSampleSize = 2;
				// decodeFile returns null if the file is missing or cannot be decoded; that null
				// is then cached and set, which leaves the image empty.
				Bitmap bmp = BitmapFactory.decodeFile(path, opt);
				this.thumbnailCache.put((int) task.taskId, new SoftReference(bmp));
				localHolder.thumbnail.setImageBitmap(bmp);
			}
		}
		return paramView;
	}
}
