/*
 * Tracks one download from probe to finished file. probe starts a ProbeThread whose callback,
 * TaskProbeListener, picks a free file name, records totalSize and calls start. start pre-sizes
 * the target file and launches a DownloadThread that reports each read to TaskProgressListener.
 * That listener counts bytes through addProgress, which shares this object's lock with cancel, and
 * forwards percent, saved and error events to the DownloadListener. Events raised before
 * setListener has been called are dropped, since both listeners skip a null listener.
 */
package com.c101416193190.download;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

public final class ActiveDownload {
    private static int BUFFER_SIZE = 32768;
    private Context context;
    private DownloadThread downloadThread = null;
    /**
     * Bytes counted so far, changed only through addProgress; DownloadThread passes a negative
     * amount to reset it when a server resends from the start.
     */
    int downloadedSize = 0;
    public int id;

    private ProbeCallback probeCallback;
    private ProgressListener progressListener;
    DownloadListener listener;
    /**
     * Highest percent already reported; TaskProgressListener sends onProgress only when a new
     * value exceeds it.
     */
    int lastPercent = 0;
    private ProbeThread probeThread = null;
    String saveDir;
    private File targetFile;
    /**
     * Size reported by the probe, 0 when the server gave no usable Content-Range total; with 0,
     * start skips pre-sizing and no percent is computed.
     */
    int totalSize = 0;
    public long taskId;
    public URL url;
    public String fileName;

    public ActiveDownload(final Context context, final int id, final long taskId, final String saveDir) {
        this.context = context;
        this.saveDir = saveDir;
        this.id = id;
        this.taskId = taskId;
        this.progressListener = new TaskProgressListener(this);
        this.probeCallback = new TaskProbeListener(this);
    }

    /**
     * Stops whichever of the probe and download threads exist, under the same lock that probe
     * holds while it creates the probe thread.
     */
    public final void cancel() {
        synchronized (this) {
            if (this.probeThread != null && !this.probeThread.isInterrupted()) {
                this.probeThread.cancel();
            }
            if (this.downloadThread != null && !this.downloadThread.isInterrupted()) {
                this.downloadThread.cancel();
            }
        }
    }

    public final void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    public final void start(final String fileName, final String saveDir) {
        this.targetFile = new File(saveDir, fileName);
        try {
            // With a known size the file is first extended to full length, so DownloadThread can
            // seek to any offset; with size 0 it grows as it is written.
            if (this.totalSize > 0) {
                final RandomAccessFile randomAccessFile = new RandomAccessFile(this.targetFile, "rw");
                randomAccessFile.setLength(this.totalSize);
                randomAccessFile.close();
            }
            this.downloadThread = new DownloadThread(fileName, this.url, this, this.targetFile);
            this.downloadThread.setPriority(Thread.NORM_PRIORITY + 2);
            Thread.yield();
            this.downloadThread.setListener(this.progressListener);
            this.downloadThread.start();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void probe(final URL url) {
        this.url = url;
        // Cleared so that TaskProbeListener.onProbed takes the name the server sends.
        this.fileName = null;
        synchronized (this) {
            this.probeThread = new ProbeThread(url);
            this.probeThread.setCallback(this.probeCallback);
            this.probeThread.start();
        }
    }

    /**
     * Returns true while bytes remain and false once downloadedSize reaches or passes totalSize,
     * e.g. 100 of 100 gives false, which TaskProgressListener treats as done.
     */
    protected final boolean addProgress(final int n) {
        synchronized (this) {
            this.downloadedSize += n;
            return this.downloadedSize < this.totalSize;
        }
    }

    public final int getId() {
        return this.id;
    }
}
