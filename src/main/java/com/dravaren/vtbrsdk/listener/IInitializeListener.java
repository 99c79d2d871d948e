package com.dravaren.vtbrsdk.listener;

public interface IInitializeListener {
    void onInitSuccess();

    void onInitFail(int errorCode, String errorMsg);
}
