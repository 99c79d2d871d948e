// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.a.c;

/** BLE write response. */
public interface i {
    void a(int code);
}
