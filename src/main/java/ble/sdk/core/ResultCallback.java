package ble.sdk.core;

/**
 * Told the outcome of binding a BLE device to the account on the cloud (0 bound).
 */
public interface ResultCallback {
    void onResult(int bindCode);
}
