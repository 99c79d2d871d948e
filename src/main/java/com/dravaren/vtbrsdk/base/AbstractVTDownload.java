package com.dravaren.vtbrsdk.base;

import android.support.annotation.NonNull;

import com.dravaren.vtbrsdk.download.listener.IVTDownloadListener;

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
     * Drops the callback.
     */
    public void onDetach() {
        mIVTDownloadCallback = null;
    }

    public interface IVTDownloadCallback extends IVTDownloadListener {
    }
}
