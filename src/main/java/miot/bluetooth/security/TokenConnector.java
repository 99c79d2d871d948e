package miot.bluetooth.security;

import android.os.Bundle;

import com.inuker.bluetooth.library.a.c.a_2;
import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.model.BleGattProfile;

import ble.sdk.core.BleManager;
import ble.sdk.core.BundleResponse;
import miot.bluetooth.security.cache.SecurityCache;

/**
 * Connects and gives the device the task's new token, which is then cached for the device.
 */
class TokenConnector extends SecurityConnector {
    TokenConnector(SecurityDataSource dataSource) {
        super(dataSource);
    }

    @Override
    void connect(final BundleResponse response) {
        final String mac = dataSource.getDeviceId();
        BleManager.getInstance().connect(mac, new a_2() {
            @Override
            public void a(int code, BleGattProfile profile) {
                if (code != 0) {
                    response.onResponse(code, null);
                    return;
                }
                BleManager.getInstance().write(mac, BitmapCache.SERVICE, BitmapCache.CHARACTER_TOKEN, dataSource.getToken(), new i() {
                    @Override
                    public void a(int code) {
                        Bundle bundle = new Bundle();
                        if (code == 0) {
                            SecurityCache.setToken(mac, dataSource.getToken());
                            bundle.putByteArray("key_token", dataSource.getToken());
                        }
                        response.onResponse(code, bundle);
                    }
                });
            }
        });
    }

    @Override
    boolean isBindRequired() {
        return true;
    }
}
