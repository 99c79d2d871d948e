package com.dravaren.vtbrsdk.download.listener;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

public interface IVTDownloadListener {
    void onStart(int url, int type);

    void onComplete(int url, DownloaderInfo downloaderInfo, int type);

    void onUnzipStart(int url, DownloaderInfo downloaderInfo, int type);

    void onUnzipComplete(int url, DownloaderInfo downloaderInfo, int type);

    void onError(int url, int downloadState, DownloaderInfo downloaderInfo, int type);

    void onUnzipError(int url, String message, DownloaderInfo downloaderInfo, int type);

    void onProgress(int url, int total, int progress);

    void onFileSize(int url, long fileSize, int type);
}
