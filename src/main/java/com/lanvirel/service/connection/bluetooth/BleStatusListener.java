package com.lanvirel.service.connection.bluetooth;

/**
 * Told how handing the router information to a device over BLE ended (0 sent).
 */
public interface BleStatusListener {
    void onStatusChanged(int status);
}
