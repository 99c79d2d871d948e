/*
 * Connects the download API to DownloadMgr in both directions. Commands such as startDownload and
 * stopDownload are forwarded to the manager. The class also passes itself to the manager as its
 * IVTDownloadListener, so progress, completion and unzip events come back here and are relayed
 * unchanged to mIVTDownloadCallback. Each forward is skipped when its target is null.
 */
package com.dravaren.vtbrsdk.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dravaren.vtbrsdk.download.DownloadMgr;
import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.download.listener.IVTDownloadListener;

public class RealVTDownload extends AbstractVTDownload implements IVTDownloadListener {

    private DownloadMgr downloadMgr;

    /**
     * Reports false when no manager exists rather than failing.
     */
    @Override
    public boolean hasCurrentTask(int url) {
        if(downloadMgr != null)
            return downloadMgr.hasCurrentTask(url);
        return false;
    }

    /**
     * The listener methods below only relay to the callback held by the base class, and nothing is
     * filtered or changed.
     */
    @Override
    public void onStart(int url, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onStart(url, type);
        }
    }

    @Override
    public void onComplete(int url, DownloaderInfo downloaderInfo, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onComplete(url, downloaderInfo, type);
        }
    }

    @Override
    public void onUnzipStart(int url, DownloaderInfo downloaderInfo, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onUnzipStart(url, downloaderInfo, type);
        }
    }

    @Override
    public void onUnzipComplete(int url, DownloaderInfo downloaderInfo, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onUnzipComplete(url, downloaderInfo, type);
        }
    }

    @Override
    public void onError(int url, int downloadState, DownloaderInfo downloaderInfo, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onError(url, downloadState, downloaderInfo, type);
        }
    }

    @Override
    public void onUnzipError(int url, String message, DownloaderInfo downloaderInfo, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onUnzipError(url, message, downloaderInfo, type);
        }
    }

    @Override
    public void onProgress(int url, int total, int progress) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onProgress(url, total, progress);
        }
    }

    @Override
    public void onFileSize(int url, long fileSize, int type) {
        if (mIVTDownloadCallback != null) {
            mIVTDownloadCallback.onFileSize(url, fileSize, type);
        }
    }

    /**
     * Commands are dropped without notice when the manager is null, so a caller gets no sign the
     * request was ignored.
     */
    @Override
    public void startDownload(@NonNull String url, int type, String comment, int imgType) {
        if(downloadMgr != null)
            downloadMgr.startDownload(url, type, comment, imgType);
    }

    @Override
    public void stopDownload(int url) {
        if(downloadMgr != null)
            downloadMgr.stopDownload(url);
    }

    @Override
    public void stopDownloadAll(boolean forceClearQueue) {
        if(downloadMgr != null)
            downloadMgr.stopDownloadAll(forceClearQueue);
    }

    /**
     * Hands the callback to the base class. It is private so that every instance built from
     * outside also gets a DownloadMgr.
     */
    private RealVTDownload(IVTDownloadCallback iVtDownloadCallback) {
        super(iVtDownloadCallback);
    }

    public RealVTDownload(Context context, IVTDownloadCallback iVtDownloadCallback) {
        this(iVtDownloadCallback);
        // The callback is stored first, so by the time the manager exists and can raise events,
        // the relay target is already set.
        downloadMgr = new DownloadMgr(context, this);
    }
}
