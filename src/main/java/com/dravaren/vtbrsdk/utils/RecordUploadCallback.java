/*
 * Handles the result of a read-record upload for BehaviorTracker. A failure is logged and the same
 * payload is posted again as message 1004 after 5000 ms, which TrackerMessageHandler answers by
 * uploading it once more. Success only logs.
 */
package com.dravaren.vtbrsdk.utils;

import com.dravaren.basesdk.api.UploadReadRecordCallback;

class RecordUploadCallback implements UploadReadRecordCallback{
    final BehaviorTracker tracker;
    final Object payload;

    RecordUploadCallback(BehaviorTracker tracker, Object payload) {
        this.tracker = tracker;
        this.payload = payload;
    }

    @Override
    public void onUploadReadRecordFail(int errCode, String errMessage) {
        LogUtil.e(BehaviorTracker.TAG, "code=" + errCode + ", msg=" + errMessage);
        tracker.sendMessage(1004, 5 * 1000L, payload);
    }

    @Override
    public void onUploadReadRecordSuccess() {
        LogUtil.i(BehaviorTracker.TAG, "");
    }
}
