/*
 * Turns search events into onResult calls on a single remote callback and uses the result code to
 * tell the events apart. Code 1 carries a found device as extra_search_result, while codes 2, 0
 * and 4 come with an empty Bundle. So the caller must switch on the code and not read it as plain
 * success or failure.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.inuker.bluetooth.library.search.SearchResult;
import com.lanvirel.api.ICallback;

class SearchCallbackAdapter implements com.inuker.bluetooth.library.search.c.b_2 {
    final BluetoothServiceStub stub;
    final ICallback callback;

    SearchCallbackAdapter(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(SearchResult searchResult) {
        // The null check sits inside the try, so a RemoteException from any event is logged and
        // the library callback returns normally.
        try {
            if (this.callback != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_search_result", searchResult);
                this.callback.onResult(1, bundle);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        try {
            if (this.callback != null) {
                // An empty Bundle is sent rather than null, so callers can read it without a null
                // check; the same holds for codes 0 and 4.
                this.callback.onResult(2, new Bundle());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        try {
            if (this.callback != null) {
                this.callback.onResult(0, new Bundle());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a() {
        try {
            if (this.callback != null) {
                this.callback.onResult(4, new Bundle());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
