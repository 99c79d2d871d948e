/*
 * On code 0 moves the machine to stageBindSn; any other code ends the flow through notifyResult.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.i;

class ContinueCallback implements i {

    final BitmapCache stateMachine;

    ContinueCallback(BitmapCache stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void a(int code) {
        if (code == 0) {
            stateMachine.enterStage(stateMachine.stageBindSn);
        } else {
            stateMachine.notifyResult(code);
        }
    }
}
