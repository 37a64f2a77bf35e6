/*
 * Receives IDownloadService calls on the service side of a binder link. The constructor attaches
 * this object under the interface descriptor, so in the same process asInterface returns the
 * object itself and no parceling happens. Otherwise asInterface wraps the binder in
 * IDownloadServiceProxy. onTransact checks the descriptor, reads the arguments, calls the matching
 * abstract method and writes an empty reply without an exception. Codes 1 (addTask) to 12
 * (updateTask) form a contract with the proxy, so a change to the numbering or argument order must
 * be made on both sides.
 */
package com.c101416193190.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IDownloadServiceStub extends Binder implements IDownloadService {
    public IDownloadServiceStub() {
        this.attachInterface(this, "com.c101416193190.download.IDownloadService");
    }

    public static IDownloadService asInterface(final IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder is a local Binder with this
        // descriptor attached, i.e. when the caller is in this process.
        final IInterface queryLocalInterface = binder
                .queryLocalInterface("com.c101416193190.download.IDownloadService");
        if (queryLocalInterface != null && queryLocalInterface instanceof IDownloadService) {
            return (IDownloadService) queryLocalInterface;
        }
        return new IDownloadServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        // Unknown codes go to Binder.onTransact, which handles the system codes and returns false
        // for the rest.
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            // Answers the descriptor, so a caller can check which interface this binder speaks.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.c101416193190.download.IDownloadService");
                return true;
            }
            case 1: {
                // enforceInterface throws SecurityException when the caller's interface token does
                // not match this descriptor.
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                // Arguments are read in the exact order the proxy wrote them: taskInfo, url, cid,
                // then isRemoveExists as a nonzero int.
                this.addTask(data.readString(), data.readString(), data.readString(),
                        data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                // The order here is url, name, taskId as a long, then saveDir.
                this.recordTask(data.readString(), data.readString(), data.readLong(),
                        data.readString());
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.pauseTask(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.deleteTask(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                // The callback binder goes through TaskCallbackStub.asInterface, so a caller in
                // the same process gets its own callback object back.
                this.registerCallback(TaskCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.unregisterCallback(TaskCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.startAll();
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.pauseAll();
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.resumeAll();
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                this.stopService();
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                // createTypedArrayList reads a count and then each element through
                // DownloadTask.CREATOR.
                this.setTasks(data.createTypedArrayList(DownloadTask.CREATOR));
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface("com.c101416193190.download.IDownloadService");
                DownloadTask task;
                // A leading 0 int marks a null task; a nonzero int is followed by the task's
                // fields.
                if (data.readInt() != 0) {
                    task = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                }
                else {
                    task = null;
                }
                this.updateTask(task);
                reply.writeNoException();
                return true;
            }
        }
    }
}
