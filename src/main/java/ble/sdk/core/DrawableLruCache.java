package ble.sdk.core;

/**
 * The server binding type of the BLE configuration: 0 when devices are not bound on the cloud.
 */
public class DrawableLruCache {
    public static int getType() {
        return BleManager.getInstance().getConfig().isBindToServer() ? 1 : 0;
    }
}
