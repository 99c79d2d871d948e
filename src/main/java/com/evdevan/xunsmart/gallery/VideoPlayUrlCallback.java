/*
 * Receives an encrypted server reply for VideoPlayActivity, decrypts it with the session AES key
 * and passes valid JSON text to handleVideoUrl. Every other outcome resets downloadState to 0.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.LogUtil;

class VideoPlayUrlCallback implements DownloadCallback2 {
    final VideoPlayActivity activity;

    VideoPlayUrlCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String response) {
        // A null or empty reply, or one under four characters, counts as no result.
        if (response != null && !response.equals("") && response.length() >= 4) {
            String str = NetworkUtil.decrypt(response, activity.app.getNetService().getAesKey());
            if (!NetworkUtil.isJson(str)) {
                LogUtil.error("xxxx not Jason.");
                activity.progressBar.setVisibility(View.INVISIBLE);
                // Each failure path hides the spinner and sets downloadState to 0.
                activity.downloadState = 0;
                return;
            }
            activity.handleVideoUrl(str);
        } else {
            LogUtil.error("xxxx no result!");
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.downloadState = 0;
        }

    }

    @Override
    public void onFailed(String task) {
        // onFailed only resets downloadState; the spinner is left as it is.
        activity.downloadState = 0;
    }
}
