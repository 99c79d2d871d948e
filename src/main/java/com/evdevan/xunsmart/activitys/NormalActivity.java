package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evdevan.xunsmart.XunSmartApp;

/**
 * Base of the plain screens: holds the application under the names the screens use and closes the
 * screen when the app quits or the focus watch is unbound.
 */
public class NormalActivity extends AppCompatActivity {
    public XunSmartApp app;
    public XunSmartApp AppContext;
    public XunSmartApp appContext;
    private BroadcastReceiver quitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (XunSmartApp) getApplication();
        AppContext = app;
        appContext = app;
        quitReceiver = new QuitReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xunsmart.action.app.quit");
        filter.addAction("com.evdevan.xunsmart.action.unbind.resetwatch");
        registerReceiver(quitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quitReceiver);
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
