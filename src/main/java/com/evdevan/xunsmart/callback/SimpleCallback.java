/*
 * Callback with no arguments, signalling that some work has completed.
 */
package com.evdevan.xunsmart.callback;

public interface SimpleCallback {
    void onComplete();
}
