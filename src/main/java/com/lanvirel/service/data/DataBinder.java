package com.lanvirel.service.data;

import android.content.Context;

import com.lanvirel.api.VoiceAssistant;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binder 4 of MiotService: the voice assistant binder; this version offers no calls on it.
 */
public class DataBinder extends VoiceAssistant.Stub {
    private final Context context;
    private final ThreadPoolExecutor executor;

    public DataBinder(Context context, ThreadPoolExecutor executor) {
        this.context = context;
        this.executor = executor;
    }
}
