/*
 * Adapts a string result into a JSONObject for an AdShowUtil.JsonCallback, passing each successful
 * response through AdUpdateTask.decrypt with the stored key and iv before parsing.
 */
package com.lanvirel.service.common.miotcloud.callbacks;

import com.lanvirel.service.common.miotcloud.AdShowUtil;
import com.lanvirel.service.common.miotcloud.ResultCallback;

import sdk.base.util.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class DecryptingCallback implements ResultCallback<String> {
    final AdUpdateTask owner;
    final String key;
    final String iv;
    final AdShowUtil.JsonCallback callback;

    DecryptingCallback(AdUpdateTask owner, String key, String iv, AdShowUtil.JsonCallback callback) {
        this.owner = owner;
        this.key = key;
        this.iv = iv;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The decrypt result replaces the raw response, so the log line below records the
        // decrypted text, or null.
        data = AdUpdateTask.decrypt(owner, data, key, iv);
        AppLogger.info("MiotCloudImpl", "response: " + data);
        // A null decrypt result is reported as code 1012 before parsing, so JSONObject never
        // receives null.
        if (data == null) {
            callback.onFailure(1012,
                    "decryptResponse error");
            return;
        }
        try {
            JSONObject jObj = new JSONObject(data);
            callback.onSuccess(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
            // Decrypted text that is not a JSON object reports the same code 1012, with the
            // exception text as message.
            callback.onFailure(1012, e.toString());
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        AppLogger.error("MiotCloudImpl", "onFailed " + errorCode
                + error);
        // Failures from the request pass through with their original code and message.
        callback.onFailure(errorCode, error);
    }
}
