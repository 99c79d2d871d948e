package com.dravaren.basesdk.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dravaren.basesdk.common.utils.LogUtil;

public class DeviceParams {
    private static Params params = new Params();

    public static Params getParams() {
        return params;
    }

    /**
     * Applies the server's parameters string; an unreadable one keeps the current values.
     */
    public static void setupParamsFromStr(String str) {
        try {
            Params parsed = new Gson().fromJson(str, Params.class);
            if (parsed != null) {
                params = parsed;
            }
        } catch (JsonParseException e) {
            LogUtil.e("DeviceParams", "bad params: " + e.getMessage());
        }
    }
}
