package com.evdevan.xunsmart.gallery.downloadUtils;

/**
 * Result of a files-server request (the reply body) or of a download (its DownloadManager id).
 */
public interface DownloadCallback2 {
    void onStart();

    void onResult(String result);

    void onFailed(String error);
}
