package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tokens of the devices set up on this phone, by did.
 */
class DeviceTokenStore {
    private final SharedPreferences prefs;

    DeviceTokenStore(Context context) {
        prefs = context.getSharedPreferences("miot_device_tokens", Context.MODE_PRIVATE);
    }

    void save(String did, String token) {
        prefs.edit().putString(did, token).apply();
    }
}
