/*
 * Bridges a CloudClient reply to a JsonResponseCallback. The wrapped callback gets the response or
 * the error first, and then the same outcome is passed as text to a_2.a.
 */
package com.lanvirel.service.bluetooth;

import com.lanvirel.service.common.miotcloud.CloudClient;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

class CloudResponseCallback implements CloudClient.ResponseCallback {
    final StringCallbackStub owner;
    final JsonResponseCallback callback;

    CloudResponseCallback(StringCallbackStub owner, JsonResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.callback.onSuccess(response);
        com.inuker.bluetooth.library.b.a_2.a(response.toString());
    }

    @Override
    public void onFailure(int i, String message) {
        this.callback.onFailure(i, message);
        // The code and message are joined with no separator; for example, code 3 with message
        // "timeout" gives "3timeout".
        com.inuker.bluetooth.library.b.a_2.a(String.format("%d%s", new Object[]{Integer.valueOf(i), message}));
    }
}
