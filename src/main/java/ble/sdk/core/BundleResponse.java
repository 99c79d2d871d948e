package ble.sdk.core;

import android.os.Bundle;

/**
 * Answer of a BLE operation: a result code and its data.
 */
public interface BundleResponse {
    void onResponse(int code, Bundle data);
}
