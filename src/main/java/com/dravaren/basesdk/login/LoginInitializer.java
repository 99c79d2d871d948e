package com.dravaren.basesdk.login;

import android.content.Context;

import com.dravaren.basesdk.api.InitializeCallback;

public interface LoginInitializer {
    void initialize(Context context, String appKey, InitializeCallback callback);

    boolean isInitialized();

    void release();
}
