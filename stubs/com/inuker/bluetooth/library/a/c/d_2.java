// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.a.c;

/** BLE read response. */
public interface d_2 {
    void a(int code, byte[] value);
}
