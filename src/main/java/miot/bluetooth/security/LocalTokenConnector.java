package miot.bluetooth.security;

import android.os.Bundle;

import com.inuker.bluetooth.library.a.c.a_2;
import com.inuker.bluetooth.library.model.BleGattProfile;

import ble.sdk.core.BleManager;
import ble.sdk.core.BundleResponse;
import miot.bluetooth.security.cache.SecurityCache;

/**
 * Connects with the token cached for the device; a device already bound on the cloud is not
 * bound again.
 */
class LocalTokenConnector extends SecurityConnector {
    LocalTokenConnector(SecurityDataSource dataSource) {
        super(dataSource);
    }

    @Override
    void connect(final BundleResponse response) {
        final String mac = dataSource.getDeviceId();
        BleManager.getInstance().connect(mac, new a_2() {
            @Override
            public void a(int code, BleGattProfile profile) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("key_token", SecurityCache.getToken(mac));
                response.onResponse(code, bundle);
            }
        });
    }

    @Override
    boolean isBindRequired() {
        return SecurityCache.getBindState(dataSource.getDeviceId()) != 2;
    }
}
