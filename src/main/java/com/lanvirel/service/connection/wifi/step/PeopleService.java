package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.inuker.bluetooth.library.a.c.a_2;
import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.connection.wifi.SessionStore;
import com.xiaomi.miio.RequestDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

import ble.sdk.core.BleManager;

/**
 * The BLE-combo set-up (strategy 4): the router's bssid and password go to the device over BLE
 * (its AP scan result carries the BLE address), the device is then looked for on the network, and
 * once found its did and token are fetched over the miIO local RPC. A device that does not join in
 * time most likely got a wrong password.
 */
public class PeopleService extends ProgressStep {
    static final UUID SERVICE = UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER_WIFI = UUID.fromString("00000016-0000-1000-8000-00805f9b34fb");
    /** 0 the BLE transfer failed, 1 transferring, 2 the device is on the network. */
    int connectionState;
    int retryCount;
    DeviceFinder deviceFinder;
    long deviceId;
    String token;
    DeviceTokenStore deviceTokenStore;
    private int currentIndex;
    private Runnable restartRunnable;

    @Override
    public void onCreateStep(Context context) {
        super.onCreateStep(context);
        com.inuker.bluetooth.library.p.a(context);
        deviceTokenStore = new DeviceTokenStore(context);
        deviceFinder = new DeviceFinder(getRpcTarget(), new BleComboDeviceFinderCallback(this), getHandler());
        nextButton.setText(StringResources.kuailian_cancel);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionStore.getInstance().put("restore_wifi", true);
                finishStep(true);
            }
        });
        connectionState = 1;
        updateState(0);
    }

    @Override
    public Step getStep() {
        return Step.STEP_BLE_COMBO_CONFIG;
    }

    private String mac() {
        return ((ScanResult) SessionStore.getInstance().get("device_ap")).BSSID;
    }

    String getRpcTarget() {
        return ((ScanResult) SessionStore.getInstance().get("device_ap")).SSID;
    }

    /**
     * 0: hand the router information to the device over BLE; 2: fetch the found device's did and
     * token.
     */
    void updateState(int state) {
        if (state == 2) {
            currentIndex = 1;
            advanceToNext();
            JSONObject request = new JSONObject();
            try {
                request.put("id", 2).put("method", "miIO.info").put("params", new org.json.JSONArray());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            RequestDispatcher.sendRpc(getRpcTarget(), request.toString(), 0, "", new RpcResponseDispatcher(this, request));
            return;
        }
        final byte[] wifi;
        try {
            wifi = new JSONObject().put("bssid", SessionStore.getInstance().get("target_bssid"))
                    .put("passwd", SessionStore.getInstance().get("target_passwd")).toString().getBytes();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BleManager.getInstance().connect(mac(), new a_2() {
            @Override
            public void a(int code, BleGattProfile profile) {
                if (code != 0) {
                    bleFailed();
                    return;
                }
                BleManager.getInstance().write(mac(), SERVICE, CHARACTER_WIFI, wifi, new i() {
                    @Override
                    public void a(int code) {
                        if (code != 0) {
                            bleFailed();
                        } else {
                            new BleStatusCallback(PeopleService.this).onStatusChanged(code);
                        }
                    }
                });
            }
        });
    }

    private void bleFailed() {
        connectionState = 0;
        restartRunnable = new BleComboRestartRunnable(this);
        getHandler().postDelayed(restartRunnable, 1000);
    }

    void resetConnection() {
        deviceFinder.stop();
        BleManager.getInstance().disconnect(mac());
    }

    /**
     * The "result" object of an RPC answer, or null when there is none.
     */
    JSONObject parseRpcResult(String response) {
        try {
            return response != null ? new JSONObject(response).optJSONObject("result") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 112:
                currentIndex = 2;
                advanceToNext();
                break;
            case 114:
                updateState(2);
                break;
            case MSG_UPDATE_PROGRESS:
                if (connectionState != 2) {
                    finishStep(Step.STEP_BLE_PWD_ERROR);
                    break;
                }
                super.handleMessage(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onFinishStep() {
        super.onFinishStep();
        getHandler().removeMessages(112);
        getHandler().removeMessages(114);
        if (restartRunnable != null) {
            getHandler().removeCallbacks(restartRunnable);
        }
        resetConnection();
    }

    @Override
    public void updateTitle(TextView aTitle) {
        aTitle.setText(currentIndex == 0 ? StringResources.kuailian_main_title_2 : StringResources.kuailian_main_title_3);
    }

    @Override
    public void updateSubTitle(TextView aSubTitle) {
        aSubTitle.setText(getRpcTarget());
    }

    @Override
    public Step getStepForIndex(int index) {
        return index == 0 ? getStep() : Step.STEP_SUCCESS;
    }

    @Override
    public void onStepChanged(int index) {
    }

    @Override
    public ArrayList<ProgressItem> getProgressItems() {
        ArrayList<ProgressItem> items = new ArrayList<>();
        long[] durations = {30000, 10000};
        for (int n = 0; n < durations.length; n++) {
            ProgressItem item = new ProgressItem();
            item.index = n;
            item.duration = durations[n];
            items.add(item);
        }
        return items;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }
}
