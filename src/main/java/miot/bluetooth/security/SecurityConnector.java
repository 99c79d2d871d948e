package miot.bluetooth.security;

import ble.sdk.core.BleManager;
import ble.sdk.core.BundleResponse;

/**
 * Opens the secure link to a device and answers with its token in "key_token".
 */
abstract class SecurityConnector {
    protected final SecurityDataSource dataSource;

    SecurityConnector(SecurityDataSource dataSource) {
        this.dataSource = dataSource;
    }

    abstract void connect(BundleResponse response);

    abstract boolean isBindRequired();

    void disconnect() {
        BleManager.getInstance().disconnect(dataSource.getDeviceId());
    }
}
