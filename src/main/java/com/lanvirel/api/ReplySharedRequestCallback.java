/*
 * Binder callback for DeviceManager.replySharedRequest. It logs the outcome under the shared tag
 * and forwards it to the caller's ActionCallback.
 */
package com.lanvirel.api;

import android.os.RemoteException;

import sdk.base.util.log.AppLogger;

class ReplySharedRequestCallback extends ICompletionHandler.Stub {
    final ActionCallback callback;
    final DeviceManager manager;

    ReplySharedRequestCallback(DeviceManager deviceManager, ActionCallback actionCallback) {
        this.manager = deviceManager;
        this.callback = actionCallback;
    }

    @Override // com.lanvirel.api.ICompletionHandler
    public void onComplete() throws RemoteException {
        AppLogger.debug(DeviceManager.TAG, "replySharedRequest onSucceed");
        // Catching keeps an Exception from the caller's listener out of the binder call that
        // reported completion.
        try {
            this.callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.lanvirel.api.ICompletionHandler
    public void onFailure(int i, String str) throws RemoteException {
        // For example, code 2 with "expired" logs "replySharedRequest onFailed: 2 expired" before
        // forwarding the same values to onError.
        AppLogger.error(DeviceManager.TAG, String.format("replySharedRequest onFailed: %d %s", Integer.valueOf(i), str));
        try {
            this.callback.onError(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
