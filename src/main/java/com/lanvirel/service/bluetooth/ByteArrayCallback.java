/*
 * Adapts a characteristic read result for the remote caller. The status code passes through
 * unchanged, and the bytes go into a new Bundle under extra.byte.value.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.lanvirel.api.ICallback;

class ByteArrayCallback implements com.inuker.bluetooth.library.a.c.d_2 {
    final BluetoothServiceStub stub;
    final ICallback callback;

    ByteArrayCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(int i, byte[] value) {
        if (this.callback != null) {
            // A Bundle is built for every status, so a failed read still arrives with the key set;
            // a null callback drops the result.
            Bundle bundle = new Bundle();
            bundle.putByteArray("extra.byte.value", value);
            try {
                this.callback.onResult(i, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
