package com.c101416193190.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client half of one Binder call, shared by the two proxies.
 */
final class BinderCall {

    /**
     * The caller owns the returned parcel until send, which recycles it.
     */
    static Parcel begin(final String descriptor) {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** A leading 0 marks a null task, as the stubs read it. */
    static void writeTask(final Parcel data, final DownloadTask task) {
        if (task != null) {
            data.writeInt(1);
            task.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    static void send(final IBinder remote, final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: the caller blocks until the other side returns.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact throws, so data must not be used after
            // send.
            reply.recycle();
            data.recycle();
        }
    }
}
