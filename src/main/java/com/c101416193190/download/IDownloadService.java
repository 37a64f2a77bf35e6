package com.c101416193190.download;

import android.os.IInterface;

import java.util.List;

/**
 * Binder interface of the download service; the transaction codes in IDownloadServiceStub must
 * match the proxy's call order.
 */
public interface IDownloadService extends IInterface {

    public void updateTask(final DownloadTask task);

    public void unregisterCallback(final ITaskCallback callback);

    public void stopService();

    public void startAll();

    public void setTasks(final List tasks);

    public void resumeAll();

    public void registerCallback(final ITaskCallback callback);

    public void recordTask(final String url, final String name, final long taskId,
            final String saveDir);

    public void pauseTask(final String taskId, final String name);

    public void pauseAll();

    public void deleteTask(final String taskId, final String name);

    public void addTask(final String url, final String name, final String saveDir,
            final boolean start);
}
