/*
 * Sends ITaskCallback calls from the service to the registered listener over Binder, each with a
 * fixed code from 1 to 7 that must match TaskCallbackStub. Parcels go through BinderCall, which
 * adds the interface token, reads back any exception and recycles them.
 */
package com.c101416193190.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side sender of ITaskCallback calls, with the codes TaskCallbackStub reads.
 */
final class TaskCallbackProxy implements ITaskCallback {
    private static final String DESCRIPTOR = "com.c101416193190.download.ITaskCallback";
    private final IBinder remote;

    TaskCallbackProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    private Parcel begin() {
        return BinderCall.begin(DESCRIPTOR);
    }

    private void call(final int code, final Parcel data) throws RemoteException {
        BinderCall.send(this.remote, code, data);
    }

    /**
     * Codes 3 to 5 each carry one boolean, sent as 1 or 0.
     */
    private void callFlag(final int code, final boolean flag) throws RemoteException {
        final Parcel data = begin();
        data.writeInt(flag ? 1 : 0);
        call(code, data);
    }

    @Override
    public void onTasksLoaded(final List tasks) throws RemoteException {
        final Parcel data = begin();
        // The list is written as a count followed by each task.
        data.writeTypedList(tasks);
        call(1, data);
    }

    @Override
    public void onTaskUpdated(final DownloadTask task) throws RemoteException {
        final Parcel data = begin();
        // The task is preceded by 1, or replaced by a single 0 when null.
        BinderCall.writeTask(data, task);
        call(2, data);
    }

    @Override
    public void setRunning(final boolean running) throws RemoteException {
        callFlag(3, running);
    }

    @Override
    public void setVisible(final boolean visible) throws RemoteException {
        callFlag(4, visible);
    }

    @Override
    public void setSelected(final boolean selected) throws RemoteException {
        callFlag(5, selected);
    }

    @Override
    public void onStarted() throws RemoteException {
        // Carries nothing but the interface token.
        call(6, begin());
    }

    @Override
    public void onStopped() throws RemoteException {
        call(7, begin());
    }
}
