package miot.bluetooth.security;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.b.c_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ble.sdk.core.BleManager;
import ble.sdk.core.ResultCallback;

/**
 * The stages that bind a BLE device to the account on the cloud: read the device's did
 * (encrypted with the token), apply for an SN on the cloud when it has none and write it to the
 * device, bind the SN on the cloud, report the outcome to the device, read the beacon key. The
 * listeners get the outcome once (0 bound).
 */
class BitmapCache {
    static final UUID SERVICE = UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER_TOKEN = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER_DID = UUID.fromString("00000013-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER_BEACON_KEY = UUID.fromString("00000014-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER_BIND_RESULT = UUID.fromString("00000015-0000-1000-8000-00805f9b34fb");

    private final SecurityDataSource dataSource;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ResultCallback> listeners = new ArrayList<>();
    private Integer result;
    byte[] did;
    byte[] beaconKey;

    final Runnable stageReadDid = new Runnable() {
        @Override
        public void run() {
            BleManager.getInstance().read(getDeviceId(), SERVICE, CHARACTER_DID, new ReadDidCallback(BitmapCache.this));
        }
    };

    final Runnable stageApplySn = new Runnable() {
        @Override
        public void run() {
            cloud("/bt/apply_sn", new ApplySnJsonCallback(BitmapCache.this, new ApplySnCallback(BitmapCache.this)));
        }
    };

    final i stageWriteDid = new ContinueCallback(this);

    final Runnable stageBindSn = new Runnable() {
        @Override
        public void run() {
            cloud("/bt/bind_sn", new BindSnJsonCallback(BitmapCache.this, new BindSnResponseCallback(BitmapCache.this)));
        }
    };

    final Runnable stageReadBeaconKey = new Runnable() {
        @Override
        public void run() {
            BleManager.getInstance().read(getDeviceId(), SERVICE, CHARACTER_BEACON_KEY, new ReadBeaconKeyCallback(BitmapCache.this));
        }
    };

    final Runnable stageDone = new Runnable() {
        @Override
        public void run() {
            finish(0);
        }
    };

    BitmapCache(SecurityDataSource dataSource) {
        this.dataSource = dataSource;
    }

    void start() {
        enterStage(stageReadDid);
    }

    /**
     * The bind type the task was started with: 1 or 2.
     */
    int getState() {
        return dataSource.getBindType();
    }

    /**
     * A listener added after the outcome is known gets it at once.
     */
    synchronized void addListener(ResultCallback listener) {
        if (result != null) {
            listener.onResult(result);
        } else {
            listeners.add(listener);
        }
    }

    void enterStage(Runnable stage) {
        stage.run();
    }

    /**
     * Runs the stage after the current device callback has returned.
     */
    void nextStage(Runnable stage) {
        handler.post(stage);
    }

    void writeDid(byte[] encryptedDid, i callback) {
        BleManager.getInstance().write(getDeviceId(), SERVICE, CHARACTER_DID, encryptedDid, callback);
    }

    /**
     * Tells the device the outcome of the binding, then hands the same outcome on once the write
     * is done, whatever the write gave.
     */
    void reportResult(final int code, final i callback) {
        BleManager.getInstance().write(getDeviceId(), SERVICE, CHARACTER_BIND_RESULT, new byte[]{(byte) code}, new i() {
            @Override
            public void a(int writeCode) {
                callback.a(code);
            }
        });
    }

    /**
     * Outcome of a binding stage: once bound the beacon key is read before the listeners hear.
     */
    void notifyResult(int code) {
        if (code == 0) {
            enterStage(stageReadBeaconKey);
        } else {
            finish(code);
        }
    }

    private void finish(int code) {
        List<ResultCallback> waiting;
        synchronized (this) {
            result = code;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultCallback listener : waiting) {
            listener.onResult(code);
        }
    }

    private void cloud(String path, ble.sdk.core.JsonResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("mac", getDeviceId()).put("did", getDid()).put("token", getTokenString());
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
            return;
        }
        BleManager.getInstance().getCloudHandler().request(path, params, callback);
    }

    byte[] getToken() {
        return dataSource.getToken();
    }

    String getTokenString() {
        return c_2.a(dataSource.getToken());
    }

    String getDeviceId() {
        return dataSource.getDeviceId();
    }

    String getDid() {
        return did != null ? new String(did) : "";
    }

    String getBeaconKey() {
        return c_2.a(beaconKey);
    }
}
