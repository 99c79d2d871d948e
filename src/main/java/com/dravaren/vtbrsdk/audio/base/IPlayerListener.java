package com.dravaren.vtbrsdk.audio.base;

public interface IPlayerListener {
    void onComplete(String url, int audioId);

    void onError(String url, int code, String msg);

    void onPrepared(String url, int audioId);
}
