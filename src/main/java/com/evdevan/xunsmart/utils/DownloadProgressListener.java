/*
 * Listener that DownloadVersionTask gives to FileDownloader; both callbacks are empty, so progress
 * and messages are dropped.
 */
package com.evdevan.xunsmart.utils;

class DownloadProgressListener implements FileDownloader.DownloadListener
{
    final DownloadVersionTask task;

    DownloadProgressListener(DownloadVersionTask downloadVersionTask)
    {
        this.task = downloadVersionTask;
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onMessage(String message)
    {
    }
}
