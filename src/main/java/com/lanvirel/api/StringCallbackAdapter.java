/*
 * Adapts the string handler behind DeviceManager.fetchString to a ResultCallback: onMessage
 * becomes success, and onResult becomes an error.
 */
package com.lanvirel.api;

import android.os.RemoteException;

class StringCallbackAdapter extends ICommonHandler.Stub {
    final ResultCallback callback;
    final DeviceManager manager;

    StringCallbackAdapter(DeviceManager deviceManager, ResultCallback resultCallback) {
        this.manager = deviceManager;
        this.callback = resultCallback;
    }

    @Override // com.lanvirel.api.ICommonHandler
    public void onResult(int i, String str) throws RemoteException {
        try {
            this.callback.onError(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.lanvirel.api.ICommonHandler
    public void onMessage(String str) throws RemoteException {
        // The message string is passed as success; an Exception from the caller's handler is
        // caught and printed.
        try {
            this.callback.onSuccess(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
