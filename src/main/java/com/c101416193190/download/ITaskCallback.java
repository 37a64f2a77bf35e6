/*
 * Callback interface that IDownloadServiceStub accepts in registerCallback and unregisterCallback;
 * TaskCallbackStub decodes its calls.
 */
package com.c101416193190.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITaskCallback extends IInterface {

    public void setVisible(final boolean visible) throws RemoteException;

    public void setSelected(final boolean selected) throws RemoteException;

    public void setRunning(final boolean running) throws RemoteException;

    public void onTasksLoaded(final List tasks) throws RemoteException;

    public void onTaskUpdated(final DownloadTask task) throws RemoteException;

    public void onStopped() throws RemoteException;

    public void onStarted() throws RemoteException;
}
