/*
 * Turns the outcome of a feedback upload into FeedbackCallback calls.
 * VTBaseSDKManagerExt.userFeedback subscribes one of these to the ApiClient request, and a null
 * callback silently drops both outcomes.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.api.FeedbackCallback;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;

class FeedbackObserver extends BaseObserver<Void> {
    final VTBaseSDKManagerExt owner;
    final FeedbackCallback callback;

    FeedbackObserver(VTBaseSDKManagerExt owner, FeedbackCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The body carries no data, so only the success signal is forwarded, and serverTime is not
     * used.
     */
    @Override
    protected void onSuccess(BaseEntity<Void> baseEntity, long serverTime) {

        if (callback != null) {
            callback.onFeedbackSuccess();
        }
    }

    @Override
    protected void onFailure(int responseCode, String errorMessage) {
        if (callback != null) {
            callback.onFeedbackFail(responseCode, errorMessage);
        }
    }
}
