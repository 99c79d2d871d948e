/*
 * Process-wide holder of the application context that reports screen width and the app's own
 * version name and code from the package manager. Screen metrics are read lazily from the default
 * display on first request and then cached in fields.
 */
package com.evdevan.xunsmart;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
    private static DeviceInfo instance;

    private Context appContext;

    private int screenWidth;
    private int screenHeight;
    private String screenWidthText;
    private String screenHeightText;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity.
     */
    private DeviceInfo(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private void loadScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidthText = String.valueOf(dm.widthPixels);
        screenHeightText = String.valueOf(dm.heightPixels);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        // Zero means not yet loaded, so the display is queried once and later calls return the
        // cached pixel width.
        if (screenWidth == 0) {
            loadScreenMetrics();
        }
        return screenWidth;
    }

    /**
     * Falls back to an empty string when the app's own package cannot be found.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
