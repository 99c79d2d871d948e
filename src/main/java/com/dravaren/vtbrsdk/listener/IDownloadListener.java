package com.dravaren.vtbrsdk.listener;

/**
 * Download and unzip of a book's resources; isForeground tells whether it is the current book.
 */
public interface IDownloadListener {
    void onDownloadPrepare(int bookId, boolean isForeground);

    void onDownloadStart(int bookId, boolean isForeground);

    void onDownloading(int progress, int bookId, boolean isForeground);

    void onDownloadEnd(int bookId, boolean isForeground);

    void onDownloadFail(int bookId, boolean isForeground);

    void onUnzipStart(int bookId, boolean isForeground);

    boolean onUnzipComplete(int bookId, boolean isForeground);

    void onUnzipError(int bookId, String errorMsg, boolean isForeground);
}
