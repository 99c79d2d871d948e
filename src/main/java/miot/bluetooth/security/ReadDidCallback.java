/*
 * On success, decrypts the device's did with the token. If the result fails c_2.b, it stores the
 * did after c_2.a(did, 0) and caches it. The flow always goes to stageApplySn, so ApplySnCallback
 * has to handle both cases: a did is already known, or none is.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.d_2;
import com.inuker.bluetooth.library.b.a_2;
import com.inuker.bluetooth.library.b.c_2;

import miot.bluetooth.security.cache.SecurityCache;

class ReadDidCallback implements d_2 {

    final BitmapCache stateMachine;

    ReadDidCallback(BitmapCache stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void a(int code, byte[] data) {
        if (code == 0 && !c_2.c(data)) {
            a_2.d("local did(encrypted): " + c_2.a(data));
            a_2.d("local token is " + stateMachine.getTokenString());

            byte[] did = BLECipher.crypt(stateMachine.getToken(), data);

            a_2.d("local did(decrypted): " + c_2.a(did));

            if (!c_2.b(did)) {
                stateMachine.did = c_2.a(did, (byte)0);
                SecurityCache.setDid(stateMachine.getDeviceId(), stateMachine.getDid());
            }
        }
        stateMachine.nextStage(stateMachine.stageApplySn);
    }
}
