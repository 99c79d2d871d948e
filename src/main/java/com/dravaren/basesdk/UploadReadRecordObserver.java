/*
 * Reports the outcome of VTBaseSDKManagerExt.uploadReadRecord to an UploadReadRecordCallback,
 * forwarding success without data and failures with their code and message, while a null callback
 * drops both.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.api.UploadReadRecordCallback;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;

class UploadReadRecordObserver extends BaseObserver<Void> {
    final VTBaseSDKManagerExt owner;
    final UploadReadRecordCallback callback;

    UploadReadRecordObserver(VTBaseSDKManagerExt owner, UploadReadRecordCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The Void entity holds nothing to pass on, so only the success signal is forwarded and
     * serverTime is not used.
     */
    @Override
    protected void onSuccess(BaseEntity<Void> baseEntity, long serverTime) {

        if (callback != null) {
            callback.onUploadReadRecordSuccess();
        }
    }

    @Override
    protected void onFailure(int responseCode, String errorMessage) {
        if (callback != null) {
            callback.onUploadReadRecordFail(responseCode, errorMessage);
        }
    }
}
