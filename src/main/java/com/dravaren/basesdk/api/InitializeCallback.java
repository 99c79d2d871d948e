package com.dravaren.basesdk.api;

public interface InitializeCallback {
    void onInitSuccess();

    void onInitFail(int code, String message);
}
