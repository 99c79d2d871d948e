package ble.sdk.core;

import java.util.HashMap;

/**
 * BLE settings from the client: the bind type of the security handshake (1: the caller gets the
 * cloud binding's result, 2: the token is enough), extra values, and whether devices are bound
 * on the cloud at all.
 */
public class BleConfig {
    private int bindType = 2;
    private HashMap<String, String> extra = new HashMap<>();
    private boolean bindToServer = true;

    public void apply(int bindType) {
        this.bindType = bindType;
    }

    public void applyExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public void apply(boolean bindToServer) {
        this.bindToServer = bindToServer;
    }

    public int getBindType() {
        return bindType;
    }

    public boolean isBindToServer() {
        return bindToServer;
    }
}
