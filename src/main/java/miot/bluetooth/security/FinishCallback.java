/*
 * Records the bind outcome, then dispatches success (0) whatever bindCode was.
 */
package miot.bluetooth.security;

import ble.sdk.core.ResultCallback;

class FinishCallback implements ResultCallback {

    final LocalTokenSecurity owner;

    FinishCallback(LocalTokenSecurity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int bindCode) {
        owner.saveBindState(bindCode);
        owner.dispatchResult(0);
    }
}
