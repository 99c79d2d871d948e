/*
 * Delivers the result of the license request made by VTBaseSDKManagerExt.getLicense to a
 * QRCodeAuthCallback, and reports nothing when the callback is null.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.api.QRCodeAuthCallback;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;

class QRCodeAuthObserver extends BaseObserver<String> {
    final VTBaseSDKManagerExt owner;
    final QRCodeAuthCallback callback;

    QRCodeAuthObserver(VTBaseSDKManagerExt owner, QRCodeAuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Hands the entity's string payload to onQRCodeAuthSuccess as is, and serverTime is ignored.
     */
    @Override
    protected void onSuccess(BaseEntity<String> baseEntity, long serverTime) {

        if (callback != null) {
            callback.onQRCodeAuthSuccess(baseEntity.getData());
        }
    }

    /**
     * The code and message reach the caller exactly as BaseObserver reports them.
     */
    @Override
    protected void onFailure(int responseCode, String errorMessage) {
        if (callback != null) {
            callback.onQRCodeAuthFail(responseCode, errorMessage);
        }
    }
}
