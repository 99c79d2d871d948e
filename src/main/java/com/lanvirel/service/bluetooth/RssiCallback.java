/*
 * Returns a signal-strength reading to the remote caller. The status code passes through, and the
 * Integer is unboxed into extra.rssi.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.lanvirel.api.ICallback;

class RssiCallback implements com.inuker.bluetooth.library.a.c.e {
    final BluetoothServiceStub stub;
    final ICallback callback;

    RssiCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(int i, Integer num) {
        if (this.callback != null) {
            // Unlike the write and notify adapters, this one always builds a Bundle, even when the
            // status reports a failure.
            Bundle bundle = new Bundle();
            bundle.putInt("extra.rssi", num.intValue());
            try {
                this.callback.onResult(i, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
