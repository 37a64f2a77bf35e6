/*
 * Sends each IDownloadService call across a Binder. Every method takes a parcel that already holds
 * the interface token and writes its arguments in a fixed order. It then hands the parcel to
 * BinderCall.send with its own code from 1 to 12; send reads back any exception the service threw
 * and recycles both parcels. The argument order and codes must match IDownloadServiceStub, or the
 * service reads the wrong fields.
 */
package com.c101416193190.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of IDownloadService: writes each call with the code and argument order that
 * IDownloadServiceStub reads.
 */
final class IDownloadServiceProxy implements IDownloadService {
    /**
     * Written as the interface token of every call; it must equal the descriptor the stub expects.
     */
    private static final String DESCRIPTOR = "com.c101416193190.download.IDownloadService";
    private final IBinder remote;

    IDownloadServiceProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the remote binder itself, not a local object.
        return this.remote;
    }

    private Parcel begin() {
        return BinderCall.begin(DESCRIPTOR);
    }

    private void call(final int code, final Parcel data) throws RemoteException {
        BinderCall.send(this.remote, code, data);
    }

    @Override
    public void addTask(final String taskInfo, final String url, final String cid,
            final boolean isRemoveExists) throws RemoteException {
        final Parcel data = begin();
        data.writeString(taskInfo);
        data.writeString(url);
        data.writeString(cid);
        // The boolean travels as an int, 1 for true and 0 for false.
        data.writeInt(isRemoveExists ? 1 : 0);
        call(1, data);
    }

    @Override
    public void recordTask(final String url, final String name, final long taskId,
            final String saveDir) throws RemoteException {
        final Parcel data = begin();
        data.writeString(url);
        data.writeString(name);
        // Here the task id is a long, while pauseTask and deleteTask send it as a string.
        data.writeLong(taskId);
        data.writeString(saveDir);
        call(2, data);
    }

    @Override
    public void pauseTask(final String taskId, final String name) throws RemoteException {
        final Parcel data = begin();
        data.writeString(taskId);
        data.writeString(name);
        call(3, data);
    }

    @Override
    public void deleteTask(final String taskId, final String name) throws RemoteException {
        final Parcel data = begin();
        data.writeString(taskId);
        data.writeString(name);
        call(4, data);
    }

    @Override
    public void registerCallback(final ITaskCallback callback) throws RemoteException {
        final Parcel data = begin();
        // A null callback sends a null binder.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(5, data);
    }

    @Override
    public void unregisterCallback(final ITaskCallback callback) throws RemoteException {
        final Parcel data = begin();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(6, data);
    }

    @Override
    public void startAll() throws RemoteException {
        // Calls without arguments send only the token.
        call(7, begin());
    }

    @Override
    public void pauseAll() throws RemoteException {
        call(8, begin());
    }

    @Override
    public void resumeAll() throws RemoteException {
        call(9, begin());
    }

    @Override
    public void stopService() throws RemoteException {
        call(10, begin());
    }

    @Override
    public void setTasks(final List tasks) throws RemoteException {
        final Parcel data = begin();
        // writeTypedList writes the count and then each task; a null list is written as count -1.
        data.writeTypedList(tasks);
        call(11, data);
    }

    @Override
    public void updateTask(final DownloadTask task) throws RemoteException {
        final Parcel data = begin();
        // A leading 1 or 0 tells the reader whether a task follows.
        BinderCall.writeTask(data, task);
        call(12, data);
    }
}
