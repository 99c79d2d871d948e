package com.dravaren.basesdk.common;

import com.google.gson.Gson;

public class DeviceParams {
    private static Params params = new Params();

    public static Params getParams() {
        return params;
    }

    /**
     * Applies the server's parameters string (JSON of Params).
     */
    public static void setupParamsFromStr(String str) {
        params = new Gson().fromJson(str, Params.class);
    }
}
