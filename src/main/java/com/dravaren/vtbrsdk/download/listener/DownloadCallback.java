package com.dravaren.vtbrsdk.download.listener;

public interface DownloadCallback {
    void onComplete(int downloadId);

    void onError(int downloadId, int state);

    void onFileSize(int downloadId, long fileSize);

    void onProgress(int downloadId, int progress);
}
