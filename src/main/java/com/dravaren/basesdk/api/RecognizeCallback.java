package com.dravaren.basesdk.api;

import com.dravaren.basesdk.network.entity.RecognizeEntity;

public interface RecognizeCallback {
    void onRecognizeSuccess(RecognizeEntity.BrsBean brsBean, long cost);

    void onRecognizeFail(int code, String message);
}
