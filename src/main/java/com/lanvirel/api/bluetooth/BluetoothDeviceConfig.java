package com.lanvirel.api.bluetooth;

import java.io.Serializable;
import java.util.HashMap;

/**
 * BLE settings a client sends with operation 12: the bind type of the security handshake, extra
 * values, and whether devices are bound on the cloud.
 */
public class BluetoothDeviceConfig implements Serializable {
    public Settings settings = new Settings();
    public HashMap<String, String> extra = new HashMap<>();
    public boolean base = true;

    public static class Settings implements Serializable {
        public int value = 2;
    }
}
