package com.netease.iplay.retrofit.progress;

/**
 * 上传、下载进度：total 为总字节数（未知时为 -1），current 为已传字节数，done 表示传完。
 */
public interface ProgressListener {
    void onProgress(long total, long current, boolean done);
}
