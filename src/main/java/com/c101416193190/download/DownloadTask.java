/*
 * Plain record of one download, sent across the binder as a Parcelable and rebuilt by TaskCreator.
 * writeToParcel and the Parcel constructor must keep the same field order and types, because
 * Parcel reads are positional; one mismatch shifts every later value. paused, started, visible,
 * notifyUser and mime are not written, so a copy received over the binder has their default
 * values.
 */
package com.c101416193190.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable{

	public static final Creator CREATOR = new TaskCreator();
	
	public long taskId = -1;
	
	public int index = -1;
	
	public String fileName = "";
	
	public String title = "";
	
	public String saveDir = "";
	
	public String picUrl = "";
	
	public int state = 0;
	
	public long totalBytes = 0l;
	
	public long downloadedBytes = 0l;
	
	public int progress = 0;
	
	public boolean paused = false;
	
	public boolean started = false;
	
	public String url = "";
	
	public boolean visible = true;

	public boolean notifyUser = false;
	
	/**
	 * Its text form is the key DownloadService uses in taskMap.
	 */
	public String cid = "-1";
	
	public int type = 0;
	
	public String mime = null;
	
	public DownloadTask(){
		
	}
	
	public DownloadTask(Parcel parcel){
			taskId = parcel.readLong();
			index = parcel.readInt();
			fileName = parcel.readString();
			title = parcel.readString();
			url = parcel.readString();
			state = parcel.readInt();
			totalBytes = parcel.readLong();
			downloadedBytes = parcel.readLong();
			progress = parcel.readInt();
			picUrl = parcel.readString();
			saveDir = parcel.readString();
			type = parcel.readInt();
			cid = parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(taskId);
		dest.writeInt(index);
		dest.writeString(fileName);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeInt(state);
		dest.writeLong(totalBytes);
		dest.writeLong(downloadedBytes);
		dest.writeInt(progress);
		dest.writeString(picUrl);
		dest.writeString(saveDir);
		dest.writeInt(type);
		dest.writeString(cid);
	}
}
