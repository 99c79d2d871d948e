/*
 * Sends one JSON string over the service socket on a background thread. Each send first replaces
 * any pending handler message 24576 with a new one due in 35000 ms, so only the latest send's
 * timeout is pending. WebSocketCallback removes that message when a session opens or drops. If
 * socket or json is null, nothing is sent, but the timeout stays armed.
 */
package com.evdevan.xunsmart.services;

import android.os.AsyncTask;
import android.os.Message;

class SendAsyncTask extends AsyncTask<String, Void, Boolean> {
    final String json;
    final NetService service;

    SendAsyncTask(NetService netService, String str) {
        this.service = netService;
        this.json = str;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            this.service.handler.removeMessages(24576);
            Message timeoutMessage = this.service.handler.obtainMessage(24576);
            this.service.handler.sendMessageDelayed(timeoutMessage, 35000L);
            if (!(this.service.socket == null || this.json == null)) {
                this.service.socket.request(this.json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.service.handler.removeMessages(24576);
            this.service.handleDisconnect();
        }
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
    }
}
