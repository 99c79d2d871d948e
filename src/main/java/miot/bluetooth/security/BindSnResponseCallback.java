/*
 * Passes the bind-SN code to reportResult. ErrorForwardCallback then notifies with this original
 * code, whatever the report returns.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.b.a_2;

class BindSnResponseCallback implements i {

    final BitmapCache stateMachine;

    BindSnResponseCallback(BitmapCache stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void a(int code) {
        a_2.d("BindSN Response: code = " + code);
        stateMachine.reportResult(code, new ErrorForwardCallback(this, code));
    }
}
