/*
 * Forwards its code to notifyResult on the machine of the ApplySnCallback it wraps.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.i;

class ProxyIntCallback implements i {

    final ApplySnCallback callback;

    ProxyIntCallback(ApplySnCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(int code) {
        callback.stateMachine.notifyResult(code);
    }
}
