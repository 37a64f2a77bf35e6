package com.c101416193190.download;

/**
 * Task-level events sent to the service; id is the task id and taskId is the file id.
 */
public interface DownloadListener {
    /**
     * 发生错误事件
     * @param id  任务的id
     * @param errCode  错误码
     * @param errMsg   错误信息
     */
    void onError(int id, int errCode, String errMsg);

    /**
     * 探测被取消事件
     * @param id  任务的id
     * @param taskId    任务对应的文件的id
     */
    void onComplete(int id, long taskId);
    /**
     * 下载已保存到磁盘事件
     * @param id  任务的id
     * @param taskId    任务对应的文件的id
     * @param fileName  文件名
     * @param saveDir   保存的路径
     */
    void onSaved(int id, long taskId, String fileName, String saveDir);
    /**
     * 更新文件开始下载事件
     * @param id  任务的id
     * @param totalSize  文件大小，注意这里用的是int型，系统不支持超大文件
     */
    void onStart(int id, String fileName, int totalSize);

    /**
     * 更新进度事件
     * @param percent  下载的文件总大小除以文件大小的百分比
     * @param taskId    任务对应的文件的id
     */
    void onProgress(int id, long taskId, int percent);
}
