/*
 * Counts started-but-not-stopped activities in the shared launchCount of XunSmartApp. Each time
 * that count leaves zero, which is whenever the app returns to the foreground, it sends a
 * broadcast with action com.evdevan.query_sharedevices.
 */
package com.evdevan.xunsmart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evdevan.xunsmart.utils.LogUtil;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    final XunSmartApp app;

    ActivityTracker(XunSmartApp app) {
        super();
        this.app = app;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
        // The check runs before the increment so only the 0-to-1 step fires. Moving between
        // activities starts the new one before the old one stops, so the count goes 1, 2, 1 and
        // nothing is sent.
        if (app.launchCount == 0){
            LogUtil.info(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            Log.i("app_dev",">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            Intent intent = new Intent();
            intent.setAction("com.evdevan.query_sharedevices");
            app.getApplicationContext().sendBroadcast(intent);
        }
        app.launchCount++;
    }
    @Override
    public void onActivityResumed(Activity activity) {
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
        app.launchCount--;
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override
    public void onActivityDestroyed(Activity activity) { }
}
