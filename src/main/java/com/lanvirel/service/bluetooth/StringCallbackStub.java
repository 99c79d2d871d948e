package com.lanvirel.service.bluetooth;

import com.lanvirel.service.common.miotcloud.CloudClient;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

/**
 * The cloud handler of BleManager: sends its calls to the device cloud and answers through
 * CloudResponseCallback.
 */
public class StringCallbackStub {
    public void request(String path, JSONObject params, JsonResponseCallback callback) {
        CloudClient.post(path, params, new CloudResponseCallback(this, callback));
    }
}
