/*
 * Watches connectivity broadcasts for the call screen. On each CONNECTIVITY_CHANGE it stores the
 * receiving context and looks up the active network. When there is no network, or it is not
 * connected, it shows a short notice and queues message 4100 after two seconds.
 */
package com.evdevan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evdevan.xunsmart.resources.StringRes;

class NetworkChangeReceiver extends BroadcastReceiver {
    Context context;
    final CallActivity activity;

    NetworkChangeReceiver(CallActivity activity) {
        this.activity = activity;
    }

    private void checkNetwork() {
        NetworkInfo netWorkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (netWorkInfo == null || !netWorkInfo.isConnected()) {
            Toast.makeText(this.activity, this.activity.getResources().getString(StringRes.close_connect), Toast.LENGTH_SHORT).show();
            this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
        } else if (netWorkInfo.getType() == 1) {
        } else {
            if (netWorkInfo.getType() == 0) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context must be stored before checkNetwork runs, because the lookup reads it from
        // this field.
        this.context = context;
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            checkNetwork();
        }
    }
}
