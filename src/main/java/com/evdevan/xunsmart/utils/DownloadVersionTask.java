/*
 * Downloads a file from url into tempFile on a worker thread and, on success, moves it to
 * targetFile on the main thread.
 */
package com.evdevan.xunsmart.utils;

import java.io.File;

final class DownloadVersionTask extends MioAsyncTask<String, Void, Boolean>
{
    final File tempFile;
    final String url;
    final File targetFile;

    DownloadVersionTask(String str, File file, File file2)
    {
        this.url = str;
        this.tempFile = file;
        this.targetFile = file2;
    }

    protected Boolean doInBackground(String... strArr)
    {
        // Ignores the execute arguments and uses the url and files given to the constructor.
        return Boolean.valueOf(FileDownloader.download(this.url, this.tempFile, false, true, new DownloadProgressListener(this)));
    }

    protected void onCancelled() {
        super.onCancelled();
        LogUtil.error("downNewVersion onCancelled");
    }

    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        LogUtil.debug(AdIdHelper.logTag + "  downNewVersion result " + bool);
        if (bool.booleanValue()) {
            // The old target is deleted just before the rename, so targetFile changes only after
            // the download has reported success.
            if (this.targetFile.exists()) {
                this.targetFile.delete();
            }
            this.tempFile.renameTo(this.targetFile);
        }
    }
}
