/*
 * Binder callback for DeviceManager.querySharedRequests. It logs and then passes either the
 * received list or an error to the caller's ResultCallback.
 */
package com.lanvirel.api;

import android.os.RemoteException;

import sdk.base.util.log.AppLogger;

import com.lanvirel.common.share.SharedRequest;

import java.util.List;

class SharedRequestsCallback extends SharedRequestsHandler.Stub {
    /**
     * Raw type, so onSuccess accepts the list without a generic check; the caller supplied a
     * ResultCallback for a list of SharedRequest.
     */
    final ResultCallback callback;
    final DeviceManager manager;

    SharedRequestsCallback(DeviceManager deviceManager, ResultCallback resultCallback) {
        this.manager = deviceManager;
        this.callback = resultCallback;
    }

    @Override // com.lanvirel.api.SharedRequestsHandler
    public void onSharedRequestsReceived(List<SharedRequest> list) throws RemoteException {
        AppLogger.debug(DeviceManager.TAG, "querySharedRequests onSucceed");
        try {
            // The list is passed as received, including when it is null or empty.
            this.callback.onSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.lanvirel.api.SharedRequestsHandler
    public void onError(int i, String str) throws RemoteException {
        AppLogger.error(DeviceManager.TAG, String.format("querySharedRequests onFailed: %d %s", Integer.valueOf(i), str));
        // Exceptions from the caller's handler are caught, so the binder call that delivered the
        // error is not disturbed.
        try {
            this.callback.onError(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
