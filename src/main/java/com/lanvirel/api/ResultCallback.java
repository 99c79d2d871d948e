/*
 * Listener for an asynchronous result: a typed value on success, or an error code and message.
 */
package com.lanvirel.api;

public interface ResultCallback<T> {
    void onError(int i, String str);

    void onSuccess(T t);
}
