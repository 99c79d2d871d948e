/*
 * Forwards a BleManager bundle response straight to the remote caller, keeping its code and Bundle
 * unchanged. With a null callback the result is dropped, and a RemoteException, such as one from a
 * caller process that has died, is only logged.
 */
package com.lanvirel.service.bluetooth;

import android.os.Bundle;
import android.os.RemoteException;

import com.lanvirel.api.ICallback;

import ble.sdk.core.BundleResponse;

class BundleCallback implements BundleResponse {
    final BluetoothServiceStub stub;
    final ICallback callback;

    BundleCallback(BluetoothServiceStub stub, ICallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onResponse(int i, Bundle bundle) {
        if (this.callback != null) {
            try {
                this.callback.onResult(i, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
