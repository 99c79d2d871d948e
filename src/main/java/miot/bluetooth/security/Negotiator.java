package miot.bluetooth.security;

import android.os.Bundle;

import com.inuker.bluetooth.library.b.c_2;

import ble.sdk.core.BundleResponse;

/**
 * Answer of a connector: hands the connection's outcome to the task, then starts the cloud
 * binding of the device when the task has a token and needs it.
 */
class Negotiator implements BundleResponse {
    private final SecurityTask task;

    Negotiator(SecurityTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(int code, Bundle data) {
        task.handleResult(code, data != null ? data : new Bundle());
        if (code == 0 && !c_2.c(task.token) && task.shouldBindToServer()) {
            task.stateMachine.start();
        }
    }
}
