/*
 * Stores download tasks in a SQLite table through static methods that each open the database via
 * getDatabase. toValues and fromCursor map the DownloadTask fields to columns and back. status is
 * recomputed from progress on every insert and update, and the status=0 and status=1 queries rely
 * on it. The query and delete methods take a raw SQL where clause with no bound arguments, and
 * rows come back in insertion order.
 */
package com.c101416193190.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.c101416193190.download.DownloadTask;

import java.util.ArrayList;

/**
 * The download tasks table. status is 0 while a task downloads and 1 once its progress reaches 100.
 */
public final class DownloadDao {

	private static final String TABLE = "download_task";

	/**
	 * One helper is kept for the application context and replaced when a different application
	 * context arrives.
	 */
	private static DbHelper helper;

	private static synchronized SQLiteDatabase getDatabase(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helper.context != app) {
			helper = new DbHelper(app);
		}
		return helper.getWritableDatabase();
	}

	private static ContentValues toValues(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("cid", task.cid);
		values.put("task_id", task.taskId);
		values.put("idx", task.index);
		values.put("file_name", task.fileName);
		values.put("title", task.title);
		values.put("save_dir", task.saveDir);
		// picUrl is stored in the column called name, and fromCursor reads it back from there;
		// both sides must change together.
		values.put("name", task.picUrl);
		values.put("url", task.url);
		values.put("state", task.state);
		values.put("total_bytes", task.totalBytes);
		values.put("downloaded_bytes", task.downloadedBytes);
		values.put("progress", task.progress);
		values.put("type", task.type);
		// For example, progress 100 gives status 1 and 99 gives 0.
		values.put("status", task.progress >= 100 ? 1 : 0);
		return values;
	}

	private static DownloadTask fromCursor(Cursor cursor) {
		DownloadTask task = new DownloadTask();
		task.cid = cursor.getString(cursor.getColumnIndex("cid"));
		task.taskId = cursor.getLong(cursor.getColumnIndex("task_id"));
		task.index = cursor.getInt(cursor.getColumnIndex("idx"));
		task.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
		task.title = cursor.getString(cursor.getColumnIndex("title"));
		task.saveDir = cursor.getString(cursor.getColumnIndex("save_dir"));
		task.picUrl = cursor.getString(cursor.getColumnIndex("name"));
		task.url = cursor.getString(cursor.getColumnIndex("url"));
		task.state = cursor.getInt(cursor.getColumnIndex("state"));
		task.totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
		task.downloadedBytes = cursor.getLong(cursor.getColumnIndex("downloaded_bytes"));
		task.progress = cursor.getInt(cursor.getColumnIndex("progress"));
		task.type = cursor.getInt(cursor.getColumnIndex("type"));
		return task;
	}

	public static void insertTask(Context context, DownloadTask task) {
		// cid is UNIQUE, so inserting a second task with the same cid adds no row; insert returns
		// -1 instead of throwing.
		getDatabase(context).insert(TABLE, null, toValues(task));
	}

	public static void updateTask(Context context, DownloadTask task) {
		// Rows are matched by cid, and every column is rewritten from the task.
		getDatabase(context).update(TABLE, toValues(task), "cid=?", new String[] { task.cid });
	}

	public static DownloadTask findByCid(Context context, String where) {
		ArrayList tasks = queryTasks(context, where);
		// Returns the first row by _id, or null when none matches.
		return tasks.size() > 0 ? (DownloadTask) tasks.get(0) : null;
	}

	public static ArrayList queryTasks(Context context, String where) {
		ArrayList tasks = new ArrayList();
		// A null where returns every row.
		Cursor cursor = getDatabase(context).query(TABLE, null, where, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				tasks.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return tasks;
	}

	public static void deleteByCid(Context context, String where) {
		// A null where deletes every row.
		getDatabase(context).delete(TABLE, where, null);
	}

	/**
	 * An unfinished task starts again from 0.
	 */
	public static void resetTask(Context context, DownloadTask task) {
		task.progress = 0;
		task.downloadedBytes = 0;
		updateTask(context, task);
	}

	/**
	 * Marks the matching tasks as opened (type 1).
	 */
	public static void update(Context context, String where) {
		ContentValues values = new ContentValues();
		values.put("type", 1);
		// Only the type column changes; status and progress stay as they are.
		getDatabase(context).update(TABLE, values, where, null);
	}

	static final class DbHelper extends SQLiteOpenHelper {

		final Context context;

		DbHelper(Context context) {
			// Database file download.db, schema version 1.
			super(context, "download.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER UNIQUE,"
					+ " task_id INTEGER, idx INTEGER, file_name TEXT, title TEXT, save_dir TEXT, name TEXT,"
					+ " url TEXT, state INTEGER, total_bytes INTEGER, downloaded_bytes INTEGER,"
					+ " progress INTEGER, type INTEGER, status INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
