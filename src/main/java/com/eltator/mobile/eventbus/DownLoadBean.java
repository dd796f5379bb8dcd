/*
 * Immutable snapshot of one download's progress; every field is final and set only in a
 * constructor.
 */
package com.eltator.mobile.eventbus;

/**
 * 更新包下载进度，status同DownloadManager.STATUS_*
 */
public class DownLoadBean {
    private final String url;
    private final int updateProgress;
    private final int status;
    private final long downloadBytes;
    private final long totalBytes;

    public DownLoadBean(String url, int updateProgress, int status, long downloadBytes, long totalBytes) {
        this.url = url;
        this.updateProgress = updateProgress;
        this.status = status;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public DownLoadBean(String url, int updateProgress, int status) {
        // The short form records 0 for both byte counts.
        this(url, updateProgress, status, 0, 0);
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
