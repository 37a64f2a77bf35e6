package com.c101416193190.download;

/**
 * Low-level per-thread events sent from DownloadThread to its ActiveDownload.
 */
public interface ProgressListener {
    /**
     * 发生错误事件
     * @param errCode  错误码
     * @param errMsg   错误信息
     */
    void onError(int errCode, String errMsg);

    /**
     * 更新进度事件
     * @param downloadSize  本次读取的字节数
     */
    void onProgress(int downloadSize);
}
