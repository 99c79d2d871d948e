/*
 * Converts a post response string directly into a JSONObject for an AdShowUtil.JsonCallback,
 * logging the url with each success or failure.
 */
package com.lanvirel.service.common.miotcloud.callbacks;

import com.lanvirel.service.common.miotcloud.AdShowUtil;
import com.lanvirel.service.common.miotcloud.ResultCallback;

import sdk.base.util.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PostCallback implements ResultCallback<String> {
    final AdDownloadTask owner;
    final String url;
    final AdShowUtil.JsonCallback callback;

    PostCallback(AdDownloadTask owner, String url, AdShowUtil.JsonCallback callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // The url is used only to label these log lines.
        AppLogger.info("OpenMiotCloudImpl", "post url: "
                + url + " onSucceed: " + response);
        try {
            JSONObject jObj = new JSONObject(response);
            callback.onSuccess(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not a JSON object is reported as code 1012, matching the
            // parse-failure code in DecryptingCallback.
            callback.onFailure(1012,
                    e.toString());
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        AppLogger.error("OpenMiotCloudImpl", "post url: "
                + url
                + " onFailed: "
                + errorCode + " " + error);
        // Request failures reach the caller unchanged, with the url appearing only in the log.
        callback.onFailure(errorCode, error);
    }
}
