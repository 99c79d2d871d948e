package com.evdevan.xunsmart.gallery;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a finished download's id to the callback of the video VideoPlayActivity shows.
 */
class DownloadReceiver extends BroadcastReceiver {
    final VideoPlayActivity activity;

    DownloadReceiver(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.item != null && activity.item.getDownloadCallback() != null) {
            activity.item.getDownloadCallback().onResult(String.valueOf(id));
        }
    }
}
