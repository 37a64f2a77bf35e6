/*
 * Decodes ITaskCallback calls for the object that implements the callback, the same binder pattern
 * IDownloadServiceStub uses in the other direction. A callback passed to registerCallback reaches
 * the service through asInterface, which returns the object itself in the same process and a
 * TaskCallbackProxy otherwise. onTransact maps code 1 onTasksLoaded, 2 onTaskUpdated, 3
 * setRunning, 4 setVisible, 5 setSelected, 6 onStarted and 7 onStopped. Each call checks the
 * descriptor and writes an empty no-exception reply. Booleans arrive as ints, where any nonzero
 * value means true.
 */
package com.c101416193190.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TaskCallbackStub extends Binder implements ITaskCallback {
    public TaskCallbackStub() {
        this.attachInterface(this, "com.c101416193190.download.ITaskCallback");
    }

    public static ITaskCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder
                .queryLocalInterface("com.c101416193190.download.ITaskCallback");
        // A local Binder carrying this descriptor is used directly and is not wrapped.
        if (queryLocalInterface != null && queryLocalInterface instanceof ITaskCallback) {
            return (ITaskCallback) queryLocalInterface;
        }
        return new TaskCallbackProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        switch (code) {
            // Codes not listed are left to Binder.onTransact.
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.c101416193190.download.ITaskCallback");
                return true;
            }
            case 1: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.onTasksLoaded(data.createTypedArrayList(DownloadTask.CREATOR));
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                DownloadTask task;
                // A 0 int marks a null task; otherwise the task's fields follow.
                if (data.readInt() != 0) {
                    task = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                }
                else {
                    task = null;
                }
                this.onTaskUpdated(task);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.setRunning(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.setVisible(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.setSelected(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.onStarted();
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface("com.c101416193190.download.ITaskCallback");
                this.onStopped();
                reply.writeNoException();
                return true;
            }
        }
    }
}
