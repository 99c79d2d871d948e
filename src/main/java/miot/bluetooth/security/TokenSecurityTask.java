/*
 * Runs a security handshake with a token the caller supplies, through TokenConnector. Without
 * server binding, it dispatches the negotiation code at once. In state 1 it also dispatches at
 * once. In state 2 it dispatches at once if SecurityCache already holds bind state 2. Otherwise it
 * registers a DispatchCallback that records the bind outcome and then dispatches the original
 * code.
 */
package miot.bluetooth.security;

import android.os.Bundle;

import miot.bluetooth.security.cache.SecurityCache;
import ble.sdk.core.BundleResponse;

public class TokenSecurityTask extends SecurityTask {
    public TokenSecurityTask(String mac, int bindType, byte[] token) {
        super(mac, bindType, token);
    }

    public static void launch(String mac, int bindType,byte[] token,
                         BundleResponse callback) {
        TokenSecurityTask security = new TokenSecurityTask(mac, bindType, token);
        security.start(callback);
    }

    @Override
    protected SecurityConnector createConnector() {
        return new TokenConnector(dataSource);
    }

    @Override
    protected void handleResult(int code, Bundle data) {
        if (!shouldBindToServer()) {
            dispatchResult(code);
            return;
        }

        switch (getState()) {
            case 1:
                finishWithResult(code);
                break;
            case 2:
                retryWithToken(code);
                break;
            default:
                // Only states 1 and 2 are expected on the binding path.
                throw new IllegalStateException("impossible here");
        }
    }

    private void finishWithResult(int code) {
        dispatchResult(code);
    }

    private void retryWithToken(int code) {
        // 2 is the value saveBindState writes after a successful bind, so an earlier success skips
        // waiting for the listener.
        if (SecurityCache.getBindState(deviceId) == 2) {
            dispatchResult(code);
        } else {
            registerListener(new DispatchCallback(this, code));
        }
    }
}
