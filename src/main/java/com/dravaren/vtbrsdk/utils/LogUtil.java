package com.dravaren.vtbrsdk.utils;

/**
 * The SDK log; the d/i/w/e methods are the base SDK's.
 */
public class LogUtil extends com.dravaren.basesdk.common.utils.LogUtil {

    public static void init() {
    }
}
