package com.dravaren.basesdk;

import com.dravaren.basesdk.api.VersionCheckCallback;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.VersionCheckEntity;

/**
 * Adapts the version-check response requested by VTBaseSDKManagerExt.appVerCheck into
 * VersionCheckCallback calls. It passes the parsed VersionCheckEntity on success and the code and
 * message on failure.
 */
class VersionCheckObserver extends BaseObserver<VersionCheckEntity> {
    final VTBaseSDKManagerExt owner;
    final VersionCheckCallback callback;

    VersionCheckObserver(VTBaseSDKManagerExt owner, VersionCheckCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * A null callback means the result is dropped, and serverTime is not used.
     */
    @Override
    protected void onSuccess(BaseEntity<VersionCheckEntity> baseEntity, long serverTime) {

        if (callback != null) {
            callback.onVerCheckSuccess(baseEntity.getData());
        }
    }

    /**
     * Failures reported by BaseObserver reach the caller unchanged.
     */
    @Override
    protected void onFailure(int responseCode, String errorMessage) {
        if (callback != null) {
            callback.onVerCheckFail(responseCode, errorMessage);
        }
    }
}
