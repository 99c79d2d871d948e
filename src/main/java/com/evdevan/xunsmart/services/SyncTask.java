package com.evdevan.xunsmart.services;

import android.os.AsyncTask;

/**
 * 心跳：服务器沉默过久时发送一个轻量请求（70021），其回复会重置心跳计时
 */
class SyncTask extends AsyncTask<String, Void, Boolean> {
    final NetService service;

    SyncTask(NetService netService) {
        this.service = netService;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return this.service.isLoggedIn() && this.service.isConnected();
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        super.onPostExecute(ok);
        if (ok) {
            this.service.requestAccountInfo(this.service);
        }
    }
}
