/*
 * Ignores its own argument and notifies the machine with the bind-SN code captured when it was
 * created.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.i;

class ErrorForwardCallback implements i {

    final int code;
    final BindSnResponseCallback owner;

    ErrorForwardCallback(BindSnResponseCallback owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void a(int ignoreLastResult) {
        owner.stateMachine.notifyResult(code);
    }
}
