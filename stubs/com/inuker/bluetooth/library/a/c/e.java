// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.a.c;

/** BLE RSSI response. */
public interface e {
    void a(int code, Integer rssi);
}
