/*
 * Reports the result of enabling notifications (operation code 6) to the remote caller as a status
 * code with a null Bundle. A missing callback drops it, and a RemoteException is logged rather
 * than thrown.
 */
package com.lanvirel.service.bluetooth;

import android.os.RemoteException;

import com.lanvirel.api.ICallback;

import java.util.UUID;

class NotifyCallback implements com.inuker.bluetooth.library.a.c.c_2 {
    final BluetoothServiceStub stub;
    final ICallback callback;

    NotifyCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(UUID serviceUuid, UUID characterUuid, byte[] value) {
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
