/*
 * Rebuilds DownloadTask objects from a Parcel through DownloadTask(Parcel) and makes DownloadTask
 * arrays of a given size.
 */
package com.c101416193190.download;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new DownloadTask(parcel);
    }

    public final Object[] newArray(final int size) {
        return new DownloadTask[size];
    }
}
