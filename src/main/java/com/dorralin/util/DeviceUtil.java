package com.dorralin.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
