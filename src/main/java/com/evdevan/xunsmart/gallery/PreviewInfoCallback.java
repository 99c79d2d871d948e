package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.NetworkUtil;

/**
 * Reply to PreviewActivity's download request: the address of the original photo.
 */
class PreviewInfoCallback implements DownloadCallback2 {
    final PreviewActivity activity;

    PreviewInfoCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String response) {
        if (response != null && response.length() >= 4) {
            String str = NetworkUtil.decrypt(response, activity.app.getNetService().getAesKey());
            if (NetworkUtil.isJson(str)) {
                activity.startDownload(str);
                return;
            }
        }
        LogUtil.error("xxxx no result!");
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailed(String error) {
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
