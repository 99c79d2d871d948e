/*
 * Delivers the connect result to the remote caller. The status code passes through, and the
 * BleGattProfile goes into the Bundle as a Parcelable under extra.gatt.profile. A caller reading
 * it back needs a class loader that can see the library's model classes.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.lanvirel.api.ICallback;

class GattProfileCallback implements com.inuker.bluetooth.library.a.c.a_2 {
    final BluetoothServiceStub stub;
    final ICallback callback;

    GattProfileCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void a(int i, BleGattProfile bleGattProfile) {
        if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra.gatt.profile", bleGattProfile);
            try {
                this.callback.onResult(i, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
