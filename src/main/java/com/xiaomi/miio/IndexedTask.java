/*
 * Captures a host, callback and index so RequestDispatcher.dispatchIndexed runs later, on
 * whichever thread calls run().
 */
package com.xiaomi.miio;

final class IndexedTask implements Runnable {
    final String host;
    final ResponseCallback callback;
    final int index;

    IndexedTask(String host, ResponseCallback callback, int index) {
        this.host = host;
        this.callback = callback;
        this.index = index;
    }

    @Override public void run() {
        RequestDispatcher.dispatchIndexed(host, callback, index);
    }
}
