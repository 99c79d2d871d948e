// Stand-in for the Xiaomi statistics SDK (com.xiaomi.mistatistic.sdk.MiStatInterface), which no
// public registry serves. It keeps nothing and sends nothing; only the members the app calls.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.provider.Settings;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableLog() {
    }

    public static void enableExceptionCatcher(boolean enable) {
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordCalculateEvent(String category, String key, long value) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
