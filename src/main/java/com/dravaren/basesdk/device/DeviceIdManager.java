package com.dravaren.basesdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dravaren.basesdk.common.UdidType;

import java.util.UUID;

/**
 * Device identity sent to the servers: a custom id if set, else an id kept in preferences.
 */
public class DeviceIdManager {
    private static final String PREFS = "dravaren_device";
    private static final String KEY_ID = "device_id";

    private static String customDeviceId;
    private static String deviceId;

    public static void initDeviceId(Context context, UdidType udidType) {
        getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(customDeviceId)) {
            return customDeviceId;
        }
        if (deviceId == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static void setCustomDeviceId(String id) {
        customDeviceId = id;
    }
}
