/*
 * Receives the response to an upload sent by PageRecognizer.sendRecognize and hands a delivered
 * response to handleResult for parsing.
 */
package com.dravaren.basesdk.recognize;

import com.dravaren.basesdk.common.utils.LogUtil;
import com.dravaren.basesdk.network.base.BaseObserver;
import com.dravaren.basesdk.network.entity.BaseEntity;
import com.dravaren.basesdk.network.entity.RecognizeEntity;

class RecognizeSubscriber extends BaseObserver<RecognizeEntity> {
    final PageRecognizer recognizer;

    RecognizeSubscriber(PageRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    protected void onSuccess(BaseEntity<RecognizeEntity> response, long cost) {
        recognizer.handleResult(response, cost);
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        LogUtil.d(PageRecognizer.TAG, "#startRecognize errMsg=" + errMsg);
        if (recognizer.callback != null) {
            recognizer.callback.onRecognizeFail(errCode, errMsg);
        }
    }
}
