/*
 * Keeps the NetService handed over when the welcome screen binds to it, shares it with the app
 * object, and reconnects it if it is not connected.
 */
package com.evdevan.xunsmart.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdevan.xunsmart.services.NetService;

class WelcomeServiceConnection implements ServiceConnection {
    final WelcomeActivity activity;

    WelcomeServiceConnection(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast to NetService.LocalBinder only works for a binder from the same process.
        this.activity.netService = ((NetService.LocalBinder) iBinder).getService();
        if (this.activity.netService != null) {
            this.activity.app.setNetService(this.activity.netService);
            if (!this.activity.netService.isConnected()) {
                // Any exception from reconnect is caught and ignored, so the callback still
                // returns normally.
                try {
                    this.activity.netService.reconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Leaves the stored service references in place when the connection drops.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
