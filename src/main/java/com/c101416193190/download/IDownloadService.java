/*
 * Binder interface of the download service. Callers get it from IDownloadServiceStub.asInterface,
 * and the stub's onTransact maps transaction codes 1 to 12 onto these methods.
 */
package com.c101416193190.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadService extends IInterface {

    public void updateTask(final DownloadTask task) throws RemoteException;

    public void unregisterCallback(final ITaskCallback callback) throws RemoteException;

    public void stopService() throws RemoteException;

    public void startAll() throws RemoteException;

    /**
     * Takes a raw List; on the stub side it is filled with DownloadTask objects read through
     * DownloadTask.CREATOR.
     */
    public void setTasks(final List tasks) throws RemoteException;

    public void resumeAll() throws RemoteException;

    public void registerCallback(final ITaskCallback callback) throws RemoteException;

    public void recordTask(final String url, final String name, final long taskId,
            final String saveDir) throws RemoteException;

    public void pauseTask(final String taskId, final String name) throws RemoteException;

    public void pauseAll() throws RemoteException;

    public void deleteTask(final String taskId, final String name) throws RemoteException;

    public void addTask(final String taskInfo, final String url, final String cid,
            final boolean isRemoveExists) throws RemoteException;
}
