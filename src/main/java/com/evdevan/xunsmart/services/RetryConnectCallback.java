/*
 * When its completion callback fires, this calls the service's connectSocket, printing any
 * exception instead of letting it reach the caller.
 */
package com.evdevan.xunsmart.services;

import com.evdevan.xunsmart.callback.SimpleCallback;

class RetryConnectCallback implements SimpleCallback {
    final NetService serv;

    RetryConnectCallback(NetService netService) {
        this.serv = netService;
    }

    @Override
    public void onComplete() {
        try {
            this.serv.connectSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
