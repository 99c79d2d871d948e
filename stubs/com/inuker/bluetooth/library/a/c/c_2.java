// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.a.c;

/** BLE notify response (value changes, then the result of enabling). */
public interface c_2 {
    void a(java.util.UUID service, java.util.UUID character, byte[] value);

    void a(int code);
}
