/*
 * Keeps the code from handleResult. When the bind listener fires, bindCode only sets the saved
 * bind state, and the stored code is the one dispatched.
 */
package miot.bluetooth.security;

import ble.sdk.core.ResultCallback;

class DispatchCallback implements ResultCallback {

    final TokenSecurityTask owner;
    final int code;

    DispatchCallback(TokenSecurityTask owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onResult(int bindCode) {
        owner.saveBindState(bindCode);
        owner.dispatchResult(code);
    }
}
