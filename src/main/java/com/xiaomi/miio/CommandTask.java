/*
 * Captures one command's host, token, timestamp, method and callback and passes them unchanged to
 * RequestDispatcher.dispatch, so the request runs on whichever thread calls run().
 */
package com.xiaomi.miio;

final class CommandTask implements Runnable {
    final String host;
    final String token;
    final long timestamp;
    final String method;
    final ResponseCallback callback;

    CommandTask(String host, String token, long timestamp, String method, ResponseCallback callback) {
        this.host = host;
        this.token = token;
        this.timestamp = timestamp;
        this.method = method;
        this.callback = callback;
    }

    @Override public void run() {
        RequestDispatcher.dispatch(host, token, timestamp, method, callback);
    }
}
