/*
 * Returns the result of a firmware update check to the remote caller. On success the whole JSON
 * response is turned into a string under extra_firmware_update_info with code 0, so parsing is
 * left to the caller. On failure the caller gets -1 and no Bundle.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.lanvirel.api.ICallback;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

class FirmwareUpdateCallback implements JsonResponseCallback {
    final BluetoothServiceStub stub;
    final ICallback callback;

    FirmwareUpdateCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Bundle bundle = new Bundle();
        // The full response text is sent rather than chosen fields, so every field in the reply
        // reaches the caller.
        bundle.putString("extra_firmware_update_info", response.toString());
        try {
            this.callback.onResult(0, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, String message) {
        try {
            // The library's error code and message are not passed on.
            this.callback.onResult(-1, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
