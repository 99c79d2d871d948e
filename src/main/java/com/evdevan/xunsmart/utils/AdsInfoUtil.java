package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evdevan.xunsmart.DeviceInfo;

/**
 * Describes this client to the server ("ads" in login and help requests). The server echoes the
 * description as CP when the account signs in elsewhere; its parts are split by '_', the model
 * fourth.
 */
public class AdsInfoUtil {

    /**
     * "Android_<version>_<package>_<model>_<device id>": what identifies this phone.
     */
    public static String getCpPrefix(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "Android_" + DeviceInfo.getInstance(context).getVersionName() + "_" + context.getPackageName()
                + "_" + Build.MODEL.replace('_', ' ') + "_" + androidId;
    }

    public static String getAdsInfo(Context context) {
        return getCpPrefix(context) + "_" + Build.VERSION.RELEASE;
    }
}
