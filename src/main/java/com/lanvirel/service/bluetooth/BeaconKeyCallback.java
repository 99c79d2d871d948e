/*
 * Turns a device-properties JSON reply into the answer for a beacon-key request. On success it
 * follows result, then the entry named by did, then prop.bind_key. A non-empty key is returned
 * under extra.beacon.key with code 0. On failure the caller gets -1 and no Bundle.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanvirel.api.ICallback;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

class BeaconKeyCallback implements JsonResponseCallback {
    final BluetoothServiceStub stub;
    /**
     * The device id used as the field name inside the response's result object, so it must be the
     * same did that was passed to getDeviceProps.
     */
    final String did;
    final ICallback callback;

    BeaconKeyCallback(BluetoothServiceStub stub, String did, ICallback callback) {
        this.stub = stub;
        this.did = did;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Bundle bundle = new Bundle();
        // Each level is checked for null before going deeper; for example
        // {code:0,result:{D1:{prop.bind_key:K}}} with did D1 yields extra.beacon.key=K.
        if (response != null && response.has("code") && response.optInt("code") == 0) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                result = result.optJSONObject(this.did);
                if (result != null) {
                    String bindKey = result.optString("prop.bind_key");
                    if (!TextUtils.isEmpty(bindKey)) {
                        bundle.putString("extra.beacon.key", bindKey);
                    }
                }
            }
        }
        try {
            // Code 0 is sent even when the code, the did entry or the key is missing, so callers
            // tell a found key only by whether extra.beacon.key is in the bundle.
            this.callback.onResult(0, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, String message) {
        try {
            // The library's error code and message are dropped; the caller sees only -1.
            this.callback.onResult(-1, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
