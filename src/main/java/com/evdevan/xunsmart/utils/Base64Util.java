package com.evdevan.xunsmart.utils;

import android.util.Base64;

/**
 * Base64 text on one line, as the server expects it in PT1/PT2 and image fields.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
