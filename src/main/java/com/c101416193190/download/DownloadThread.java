/*
 * Downloads the URL into a file on its own thread and resumes from a byte offset. Each pass of run
 * builds a new GET whose Range header starts at downloadedBytes, writes the body at that offset
 * and reports every chunk to the ProgressListener. A finished body sets aborted, so the next pass
 * returns. A status outside 200 to 300, or any exception, counts an error and retries from the
 * current offset. From the eleventh error on, the listener's onError is called as well;
 * TaskProgressListener then cancels the task, which ends the loop. cancel may run on another
 * thread: it aborts the live request and sets the volatile flag.
 */
package com.c101416193190.download;

import com.moonvideo.util.NetUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.ByteArrayBuffer;

public final class DownloadThread extends Thread {
    HttpClient client;
    HttpGet request;
    /**
     * Set by cancel from another thread and by run once a body ends; read before each pass and
     * after each read.
     */
    private volatile boolean aborted;
    private ActiveDownload task;
    /**
     * Offset of the next byte to write and the start of the Range header; it survives retries, so
     * a retry resumes.
     */
    private int downloadedBytes;
    /**
     * Never reset, so it counts failures across all passes.
     */
    private int errorCount;
    private File file;
    private ProgressListener listener;
    private URL url;

    public DownloadThread(final String name, final URL url, final ActiveDownload task, final File file) {
        super(name);
        this.client = null;
        this.request = null;
        this.aborted = false;
        this.errorCount = 0;
        this.task = task;
        this.file = file;
        this.url = url;
    }

    /**
     * Aborts the live request and sets aborted so run() stops at its next check.
     */
    public final void cancel() {
        synchronized (this) {
            if (this.request != null && !this.request.isAborted()) {
                this.request.abort();
                this.request = null;
            }
            // Set even when no request is live, so a thread between passes still stops at its next
            // check.
            this.aborted = true;
        }
    }

    public final void setListener(final ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        while (true) {
            if (this.aborted) {
                // Marks the thread as interrupted, which ActiveDownload.cancel checks before
                // cancelling again.
                this.interrupt();
                return;
            }
            RandomAccessFile randomAccessFile = null;
            try {
                // A fresh client and request each pass, so a retry never reuses a request that was
                // aborted.
                this.client = NetUtil.createHttpClient(180000, 60000);
                this.request = new HttpGet(this.url.toURI());
                this.request.setHeader("Accept", "*/*");
                this.request.setHeader("User-Agent", "(C)NokiaE5-00/SymbianOS/9.1 Series60/3.0");
                // For example, after 8192 bytes the header is bytes=8192-, asking only for the
                // rest.
                this.request.setHeader("Range", "bytes=" + this.downloadedBytes + "-");
                this.request.setHeader("Content-Type", "application/octet-stream");
                final HttpResponse response = this.client.execute(this.request);
                final int statusCode = response.getStatusLine().getStatusCode();
                final InputStream content = response.getEntity().getContent();
                if (statusCode >= 200 && statusCode <= 300) {
                    final byte[] buffer = new byte[8192];
                    // Mode "rw" opens without truncating, which keeps the bytes of earlier passes
                    // and the length set by ActiveDownload.start.
                    randomAccessFile = new RandomAccessFile(this.file, "rw");
                    // A 200 answer ignored the Range header and sends the whole file again, so
                    // writing and counting start over from 0.
                    if (statusCode == 200 && this.downloadedBytes > 0) {
                        this.task.addProgress(-this.downloadedBytes);
                        this.downloadedBytes = 0;
                    }
                    randomAccessFile.seek(this.downloadedBytes);
                    while (true) {
                        final int read = content.read(buffer, 0, 8192);
                        // Checked after each read, so cancel stops in the middle of a body; the
                        // chunk just read is not written.
                        if (read == -1 || this.aborted) {
                            break;
                        }
                        // If the file has been deleted meanwhile, the chunk is neither written nor
                        // counted, and onError(4) is raised for each such chunk.
                        if (this.file.exists()) {
                            randomAccessFile.write(buffer, 0, read);
                            this.downloadedBytes += read;
                            this.listener.onProgress(read);
                        }
                        else {
                            this.listener.onError(4, "the file not exists");
                        }
                    }
                    // Any end of the body sets the flag, so the next pass returns instead of
                    // requesting again.
                    this.aborted = true;
                }
                else {
                    // The error body is read to its end before the error is counted and the loop
                    // retries.
                    final BufferedInputStream bufferedInputStream = new BufferedInputStream(content);
                    final ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(20);
                    int i;
                    do {
                        i = bufferedInputStream.read();
                        if (i != -1) {
                            byteArrayBuffer.append((byte)i);
                        }
                    } while (i != -1);
                    ++this.errorCount;
                    // The eleventh failure and every later one are reported.
                    if (10 < this.errorCount) {
                        this.listener.onError(3, " code error");
                    }
                }
                if (content != null) {
                    content.close();
                }
            }
            catch (ProtocolException ex) {
                // ProtocolException is an IOException, so it must be caught first to get code 1;
                // other I/O errors get 2 and everything else gets 3.
                ++this.errorCount;
                if (10 < this.errorCount) {
                    this.listener.onError(1, ex.toString());
                }
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ++this.errorCount;
                if (10 < this.errorCount) {
                    this.listener.onError(2, ex.toString());
                }
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ++this.errorCount;
                if (10 < this.errorCount) {
                    this.listener.onError(3, ex.toString());
                }
                ex.printStackTrace();
            }
            finally {
                // Every pass closes its file and releases its connection, a failed one before the
                // retry.
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (this.request != null) {
                    this.request.abort();
                }
            }
        }
    }
}
