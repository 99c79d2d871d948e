package com.lanvirel.service.scene;

import android.content.Context;

import com.lanvirel.api.DeviceManipulator;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binder 3 of MiotService: the device control binder; this version offers no calls on it.
 */
public class SceneBinder extends DeviceManipulator.Stub {
    private final Context context;
    private final ThreadPoolExecutor executor;

    public SceneBinder(Context context, ThreadPoolExecutor executor) {
        this.context = context;
        this.executor = executor;
    }
}
