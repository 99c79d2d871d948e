// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.a.c;

/** BLE connect response. */
public interface a_2 {
    void a(int code, com.inuker.bluetooth.library.model.BleGattProfile profile);
}
