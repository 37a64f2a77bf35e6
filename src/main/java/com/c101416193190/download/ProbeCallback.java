package com.c101416193190.download;

/**
 * Probe outcome events sent from ProbeThread to its ActiveDownload.
 */
public interface ProbeCallback {
    /**
     * 发生错误事件
     * @param errCode  错误码
     * @param errMsg   错误信息
     */
    void onError(int errCode, String errMsg);

    /**
     * 探测被取消事件
     */
    void onFinished();

    /**
     * 文件探测完成事件
     * @param fileName  文件名
     * @param totalSize  文件大小，注意这里用的是int型，系统不支持超大文件
     */
    void onProbed(String fileName, int totalSize);
}
