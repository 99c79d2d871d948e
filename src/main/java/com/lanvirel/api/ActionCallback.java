/*
 * Listener for an action's outcome: success, or an error code and message.
 */
package com.lanvirel.api;

public interface ActionCallback {
    void onError(int i, String str);

    void onSuccess();
}
