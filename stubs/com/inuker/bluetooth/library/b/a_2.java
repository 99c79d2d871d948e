// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.b;

import android.util.Log;

/** Library log: a() verbose, c() warning, d() debug. */
public class a_2 {
    public static void a(String msg) {
        Log.v("BluetoothKit", msg);
    }

    public static void c(String msg) {
        Log.w("BluetoothKit", msg);
    }

    public static void d(String msg) {
        Log.d("BluetoothKit", msg);
    }
}
