package miot.bluetooth.security;

import android.os.Bundle;

import com.inuker.bluetooth.library.b.c_2;

import ble.sdk.core.BundleResponse;

/**
 * Answer of a connector: a failed connection goes to the caller at once (nothing will bind);
 * otherwise hands the outcome to the task, then starts the cloud binding of the device when the
 * task has a token and needs it.
 */
class Negotiator implements BundleResponse {
    private final SecurityTask task;

    Negotiator(SecurityTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(int code, Bundle data) {
        if (code != 0) {
            task.dispatchResult(code);
            return;
        }
        task.handleResult(code, data != null ? data : new Bundle());
        if (!c_2.c(task.token) && task.shouldBindToServer()) {
            task.stateMachine.start();
        }
    }
}
