/*
 * Runs a security handshake through LocalTokenConnector and handles the token that comes back. An
 * empty token ends the task with -1. Without server binding, it caches the token and dispatches
 * the negotiation code at once. In state 2 it caches the token right away and waits for
 * FinishCallback, which reports 0. In state 1 it waits for LocalTokenCallback, which caches the
 * token only if binding succeeded.
 */
package miot.bluetooth.security;

import android.os.Bundle;

import com.inuker.bluetooth.library.b.a_2;
import com.inuker.bluetooth.library.b.c_2;

import miot.bluetooth.security.cache.SecurityCache;
import ble.sdk.core.BundleResponse;
import ble.sdk.core.ResultCallback;

public class LocalTokenSecurity extends SecurityTask {

    /**
     * Created once per task and registered on the machine only when handleResult chooses that
     * path.
     */
    private final ResultCallback localTokenCallback = new LocalTokenCallback(this);
    private final ResultCallback finishCallback = new FinishCallback(this);

    public LocalTokenSecurity(String mac, int bindType) {
        super(mac, bindType);
    }

    public static void launch(String mac, int bindType, BundleResponse callback) {
        LocalTokenSecurity security = new LocalTokenSecurity(mac, bindType);
        security.start(callback);
    }

    @Override
    protected SecurityConnector createConnector() {
        return new LocalTokenConnector(dataSource);
    }

    @Override
    protected void handleResult(int code, Bundle data) {
        // data must be non-null; if "key_token" is absent the token becomes null.
        this.token = data.getByteArray("key_token");
        a_2.d("get token " + c_2.a(token));

        if (c_2.c(token)) {
            dispatchResult(-1);
            return;
        }

        if (!shouldBindToServer()) {
            refreshLocalToken();
            dispatchResult(code);
            return;
        }

        switch (getState()) {
            case 2:
                refreshAndNotify();
                break;
            case 1:
                sendResult();
                break;
            default:
                // handleResult accepts only machine states 1 and 2 on the binding path.
                throw new IllegalStateException("impossible here");
        }
    }

    private void sendResult() {
        registerListener(localTokenCallback);
    }

    private void refreshAndNotify() {
        refreshLocalToken();
        registerListener(finishCallback);
    }

    final void refreshLocalToken() {
        String localToken = c_2.a(token);
        a_2.d("refreshLocalToken: " + localToken);
        // The token is stored under deviceId as the string from c_2.a, and dispatchResult later
        // reads it back from SecurityCache.
        SecurityCache.setToken(deviceId, localToken);
    }
}
