package com.dorralin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network: the listener hears at once whether it is up, then every change.
 */
public class ForegroundMonitor extends BroadcastReceiver {
    private final Context context;
    private ForegroundListener listener;
    private Boolean connected;

    public ForegroundMonitor(Context context) {
        this.context = context;
    }

    public void start(ForegroundListener listener) {
        this.listener = listener;
        connected = null;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The current state is told at once; later broadcasts tell only changes.
        report();
    }

    public void stop() {
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(this);
        }
    }

    /**
     * Whether the network is connected.
     */
    public boolean isForeground() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        report();
    }

    private void report() {
        boolean now = isForeground();
        if (listener == null || (connected != null && connected == now)) {
            return;
        }
        connected = now;
        if (now) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkDisconnected();
        }
    }

    public interface ForegroundListener {
        void onNetworkAvailable();

        void onNetworkDisconnected();
    }
}
