package com.lanvirel.service.connection.wifi.step;

/**
 * The row of the selected router; shows the list's Next button.
 */
class ListItemHolder {
    final WifiListStep owner;

    ListItemHolder(WifiListStep owner) {
        this.owner = owner;
    }
}
