package com.lanvirel.service.connection.wifi.step;

import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;

/**
 * A router row waiting for its password.
 */
class SaveItemHolder {
    final WifiListAdapter adapter;
    final ScanEntry entry;

    SaveItemHolder(WifiListAdapter adapter, ScanEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
