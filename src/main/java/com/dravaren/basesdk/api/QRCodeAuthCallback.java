package com.dravaren.basesdk.api;

public interface QRCodeAuthCallback {
    void onQRCodeAuthSuccess(String license);

    void onQRCodeAuthFail(int code, String message);
}
