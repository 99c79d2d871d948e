/*
 * On code 0 with data that passes !c_2.c, it decrypts the beacon key with the token, stores it and
 * caches it. The flow always moves on to stageDone, so a failed read never stops it.
 */
package miot.bluetooth.security;

import com.inuker.bluetooth.library.a.c.d_2;
import com.inuker.bluetooth.library.b.a_2;
import com.inuker.bluetooth.library.b.c_2;

import miot.bluetooth.security.cache.SecurityCache;

class ReadBeaconKeyCallback implements d_2 {

    final BitmapCache stateMachine;

    ReadBeaconKeyCallback(BitmapCache stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void a(int code, byte[] data) {
        if (code == 0 && !c_2.c(data)) {
            stateMachine.beaconKey = BLECipher.crypt(stateMachine.getToken(), data);
            SecurityCache.setBeaconKey(stateMachine.getDeviceId(), stateMachine.getBeaconKey());
            a_2.a("readBeaconKey: " + stateMachine.getBeaconKey());
        }

        // Runs whether or not the key was read.
        stateMachine.enterStage(stateMachine.stageDone);
    }
}
