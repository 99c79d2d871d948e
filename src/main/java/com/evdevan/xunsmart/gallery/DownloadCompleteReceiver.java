package com.evdevan.xunsmart.gallery;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a finished download's id to the callback of the photo PreviewActivity shows.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final PreviewActivity activity;

    DownloadCompleteReceiver(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.photoInfo != null && activity.photoInfo.getDownloadCallback() != null) {
            activity.photoInfo.getDownloadCallback().onResult(String.valueOf(id));
        }
    }
}
