// Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library, not served by any
// registry), with the renamed members this app calls; the work is done over android.bluetooth.
package com.inuker.bluetooth.library.search.c;

import com.inuker.bluetooth.library.search.SearchResult;

/** Search response: a(result) device found, c() started, b() stopped, a() canceled. */
public interface b_2 {
    void c();

    void a(SearchResult result);

    void b();

    void a();
}
