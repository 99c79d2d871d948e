package com.dravaren.basesdk.network.base;

/**
 * Local transport failure codes given by BaseObserver (120 to 126).
 */
public class HttpErrCode {

    public static boolean isHttpErr(int code) {
        return code >= 120 && code <= 126;
    }
}
