/*
 * Base class for BLE security handshakes. The constructor wraps the task in PeopleService as the
 * data source and builds the BitmapCache state machine over that source. start keeps the caller's
 * callback, takes a connector from the subclass and connects it with a Negotiator. The subclass's
 * handleResult either dispatches at once or registers a listener on the machine that dispatches
 * later. dispatchResult reads the token, did and beacon key from SecurityCache, hands them to the
 * callback and disconnects when the code is non-zero.
 */
package miot.bluetooth.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.inuker.bluetooth.library.b.a_2;
import com.inuker.bluetooth.library.b.c_2;

import miot.bluetooth.security.cache.SecurityCache;
import ble.sdk.core.BundleResponse;
import ble.sdk.core.DrawableLruCache;
import ble.sdk.core.ResultCallback;

public abstract class SecurityTask implements SecurityCallbackBase {

    protected SecurityDataSource dataSource;
    protected String deviceId;
    protected byte[] token;
    protected int bindType;
    protected BitmapCache stateMachine;
    protected SecurityConnector connector;

    protected BundleResponse callback;

    /**
     * Created once per task, so values put in it stay between dispatches.
     */
    protected Bundle resultBundle;

    protected abstract void handleResult(int code, Bundle bundle);

    protected abstract SecurityConnector createConnector();

    public void start(BundleResponse callBack) {
        a_2.a(String.format("%s start ...", getClass().getSimpleName()));
        // Must be stored before connect, because negotiation can lead to dispatchResult, which
        // reads it.
        callback = callBack;

        connector = createConnector();

        if (connector == null) {
            throw new IllegalArgumentException(
                    "Ble security connector should not be null");
        }
        connector.connect(new Negotiator(this));
    }

    public SecurityTask(String mac, int bindType) {
        this(mac, bindType, null);
    }

    public SecurityTask(String mac, int bindType, byte[] token) {
        this.dataSource = new PeopleService(this);
        this.deviceId = mac;
        this.bindType = bindType;
        this.token = token;
        this.resultBundle = new Bundle();
        this.stateMachine = new BitmapCache(this.dataSource);
    }

    protected void dispatchResult(int code) {
        a_2.a(this.getClass().getSimpleName() + "dispatchResult  --- code" + code);
        if (callback != null) {
            // Reads SecurityCache rather than the fields, so values that stage callbacks cached
            // under deviceId reach the caller.
            byte[] newToken = SecurityCache.getToken(deviceId);

            if (!c_2.c(newToken)) {
                resultBundle.putByteArray("key_token", newToken);
            }

            String did = SecurityCache.getDid(deviceId);
            if (!TextUtils.isEmpty(did)) {
                // The did is returned as bytes in the platform default charset.
                resultBundle.putByteArray("key_did", did.getBytes());
            }

            String beaconKey = SecurityCache.getBeaconKey(deviceId);
            if (!TextUtils.isEmpty(beaconKey)) {
                resultBundle.putString("key_beaconkey", beaconKey);
            }

            callback.onResponse(code, resultBundle);
        }

        // Cleared so that a later dispatchResult cannot reach the caller a second time.
        callback = null;

        // The connection stays open only after success (code 0).
        if (code != 0 && connector != null) {
            connector.disconnect();
        }
    }

    protected void saveBindState(int bindCode) {
        // Success maps to state 2 and any other code to 0; for example, bindCode -30 stores 0.
        int bindState = (bindCode == 0) ? 2 : 0;
        SecurityCache.setBindState(deviceId, bindState);
    }

    public int getState() {
        return this.stateMachine.getState();
    }

    public void registerListener(ResultCallback l) {
        this.stateMachine.addListener(l);
    }

    public boolean shouldBindToServer() {
        // All three must hold: a connector exists, it requires binding, and
        // DrawableLruCache.getType() is not 0.
        boolean should = (connector != null) && connector.isBindRequired() && DrawableLruCache.getType() != 0;
        a_2.a("shouldBindToServer: " + should);
        return should;
    }
}
