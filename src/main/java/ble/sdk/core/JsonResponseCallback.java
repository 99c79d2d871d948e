package ble.sdk.core;

import org.json.JSONObject;

/**
 * Answer of a cloud call made for a BLE device.
 */
public interface JsonResponseCallback {
    void onSuccess(JSONObject response);

    void onFailure(int code, String message);
}
