/*
 * Handles the device's apply-SN reply on code 0. If the machine's did fails c_2.c and the reply
 * passes, the reply becomes the did; it is padded to 20 bytes, encrypted with the token and
 * written in stage stageWriteDid, then cached. If the stored did matches the reply, the flow moves
 * to stageBindSn. A nonzero code goes to reportResult, and ProxyIntCallback then notifies with
 * that code.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.d_2;
import com.inuker.bluetooth.library.b.a_2;
import com.inuker.bluetooth.library.b.c_2;

import miot.bluetooth.security.cache.SecurityCache;

class ApplySnCallback implements d_2 {

    final BitmapCache stateMachine;

    ApplySnCallback(BitmapCache stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void a(int code, byte[] data) {
        a_2.d("ApplySN Response: code = " + code
                + ", sn = " + c_2.a(data));
        if (code == 0) {
            if (c_2.c(stateMachine.did) && !c_2.c(data)) {
                // apply sn first time
                stateMachine.did = data;
                byte[] did = c_2.a(data, 20, (byte)0);
                a_2.d("write did to Device: " + c_2.a(did));
                byte[] encrypted = BLECipher.crypt(stateMachine.getToken(), did);
                stateMachine.writeDid(encrypted, stateMachine.stageWriteDid);
                SecurityCache.setDid(stateMachine.getDeviceId(), stateMachine.getDid());
            } else if (!c_2.c(stateMachine.did) && c_2.a(stateMachine.did, data)) {
                stateMachine.enterStage(stateMachine.stageBindSn);
            } else {
                // Covers the case where both dids fail c_2.c and the case where the stored did
                // differs from the reply.
                throw new IllegalStateException("strange exception");
            }
        } else {
            stateMachine.reportResult(code, new ProxyIntCallback(this));
        }
    }
}
