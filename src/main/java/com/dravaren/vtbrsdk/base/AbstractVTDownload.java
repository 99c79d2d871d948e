package com.dravaren.vtbrsdk.base;

import android.support.annotation.NonNull;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

public abstract class AbstractVTDownload {

    protected IVTDownloadCallback mIVTDownloadCallback;

    public AbstractVTDownload(IVTDownloadCallback iVtDownloadCallback) {
        this.mIVTDownloadCallback = iVtDownloadCallback;
    }

    public abstract boolean hasCurrentTask(int url);

    public abstract void startDownload(@NonNull String url, int type, String comment, int imgType);

    public abstract void stopDownload(int url);

    public abstract void stopDownloadAll(boolean forceClearQueue);

    /**
     * Stops every download and drops the callback.
     */
    public void onDetach() {
        stopDownloadAll(true);
        mIVTDownloadCallback = null;
    }

    public interface IVTDownloadCallback {
        void onStart(int url, int type);

        void onComplete(int url, DownloaderInfo downloaderInfo, int type);

        void onUnzipStart(int url, DownloaderInfo downloaderInfo, int type);

        void onUnzipComplete(int url, DownloaderInfo downloaderInfo, int type);

        void onError(int url, int downloadState, DownloaderInfo downloaderInfo, int type);

        void onUnzipError(int url, String message, DownloaderInfo downloaderInfo, int type);

        void onProgress(int url, int total, int progress);

        void onFileSize(int url, long fileSize, int type);
    }
}
