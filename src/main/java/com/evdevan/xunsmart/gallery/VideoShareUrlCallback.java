/*
 * Decrypts a server reply for VideoPlayActivity. When the reply is JSON with a non-negative code,
 * its playUrl is stored as the item's share URL and the menu button is enabled.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.LogUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class VideoShareUrlCallback implements DownloadCallback2 {
    final VideoPlayActivity activity;

    VideoShareUrlCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String response) {
        // These reply checks match the play-URL callback: null, empty or under four characters
        // counts as no result.
        if (response != null && !response.equals("") && response.length() >= 4) {
            String str = NetworkUtil.decrypt(response, activity.app.getNetService().getAesKey());
            if (!NetworkUtil.isJson(str)) {
                LogUtil.error("xxxx not Jason.");
                activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            JSONObject jsonObject = (JSONObject) JSONValue.parse(str);
            // A negative code shows a toast and leaves the menu button as it was.
            if ((Integer) jsonObject.get("code") < 0) {
                ToastUtils.showToast(activity, "failed to get share url,plz try it later.");
                return;
            }
            // The playUrl value becomes the item's share URL, and the menu button is made
            // clickable so sharing can use it.
            String playUrl = (String) jsonObject.get("playUrl");
            activity.item.setShareUrl(playUrl);
            activity.menuButton.setClickable(true);

        } else {
            LogUtil.error("xxxx no result!");
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailed(String task) {
    }

}
