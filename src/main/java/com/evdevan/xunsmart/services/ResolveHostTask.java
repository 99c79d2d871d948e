/*
 * Resolves the host given to the constructor to an IP address on a background thread, ignoring the
 * execute parameters. Back on the main thread, a failed or empty lookup makes the service handle a
 * disconnect. A successful lookup stores the address in serverHost and then runs the callback.
 */
package com.evdevan.xunsmart.services;

import android.os.AsyncTask;

import com.evdevan.xunsmart.callback.SimpleCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ResolveHostTask extends AsyncTask<String, Void, String> {
    final SimpleCallback callback;
    final String host;
    final NetService service;

    ResolveHostTask(NetService netService, String str, SimpleCallback simpleCallback) {
        this.service = netService;
        this.host = str;
        this.callback = simpleCallback;
    }

    @Override
    protected String doInBackground(String... params) {
        String str;
        try {
            // An unknown host yields null, which onPostExecute treats as failure.
            str = InetAddress.getByName(this.host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        if (str == null || str.length() <= 0) {
            this.service.handleDisconnect();
            return;
        }
        // serverHost is set before the callback runs, so a callback that connects can use the new
        // address.
        this.service.serverHost = str;
        this.callback.onComplete();
    }
}
