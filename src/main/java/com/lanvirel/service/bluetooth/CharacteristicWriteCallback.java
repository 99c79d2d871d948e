/*
 * Reports the outcome of a characteristic write as a bare status code with a null Bundle, since a
 * write returns no data. A null callback drops it, and a failed Binder call is only logged.
 */
package com.lanvirel.service.bluetooth;

import android.os.RemoteException;

import com.lanvirel.api.ICallback;

class CharacteristicWriteCallback implements com.inuker.bluetooth.library.a.c.i {
    final BluetoothServiceStub stub;
    final ICallback callback;

    CharacteristicWriteCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(int i) {
        if (this.callback != null) {
            try {
                this.callback.onResult(i, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
