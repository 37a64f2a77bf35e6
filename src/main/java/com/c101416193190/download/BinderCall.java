package com.c101416193190.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client half of one Binder call, shared by the two proxies.
 */
final class BinderCall {

    static Parcel begin(final String descriptor) {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    static void send(final IBinder remote, final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
