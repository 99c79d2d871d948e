/*
 * Caches the local token only when binding succeeded, records the bind state and dispatches
 * bindCode as the result.
 */
package miot.bluetooth.security;

import ble.sdk.core.ResultCallback;

class LocalTokenCallback implements ResultCallback {

    final LocalTokenSecurity owner;

    LocalTokenCallback(LocalTokenSecurity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int bindCode) {
        if (bindCode == 0) {
            owner.refreshLocalToken();
        }

        owner.saveBindState(bindCode);
        owner.dispatchResult(bindCode);
    }
}
