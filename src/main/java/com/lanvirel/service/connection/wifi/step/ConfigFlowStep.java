package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.widget.TextView;

import com.lanvirel.service.StringResources;
import com.lanvirel.service.connection.wifi.ConnectionUtils;
import com.lanvirel.service.connection.wifi.SessionStore;
import com.xiaomi.miio.RequestDispatcher;
import com.xiaomi.miio.RpcCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The set-up itself, with its progress: join the device's AP through WifiManager, send the
 * router's SSID, bssid and password to the device there over the miIO local RPC (the device's AP
 * is the target), then ask the device each second whether it is online. A failed join (the AP is
 * not joined, or the device does not answer on it), a refused password, no answer, or no
 * connection in time end on their error pages.
 */
public class ConfigFlowStep extends ProgressStep {
    static final int MSG_CHECK_ONLINE = 119;
    private int currentIndex = 0;
    private boolean apJoined;

    @Override
    public void onCreateStep(Context context) {
        super.onCreateStep(context);
        nextButton.setText(StringResources.kuailian_cancel);
        nextButton.setOnClickListener(new WifiCancelClickListener(this));
        joinDeviceAp();
    }

    @Override
    public Step getStep() {
        return Step.STEP_AP_CONFIG_STEP;
    }

    private String target() {
        return ((ScanResult) SessionStore.getInstance().get("device_ap")).SSID;
    }

    private void rpc(String method, JSONObject params, final int what) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", what).put("method", method).put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RequestDispatcher.sendRpc(target(), request.toString(), 0, "", new RpcCallback() {
            @Override
            public void onResponse(String response) {
                getHandler().obtainMessage(what, response).sendToTarget();
            }
        });
    }

    /**
     * Joins the device's open AP; once the phone is on it (at once, or when the network state
     * says so) the device is asked for its info, which a device that lets the phone on answers.
     */
    private void joinDeviceAp() {
        apJoined = false;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + target() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true) || !wifiManager.reconnect()) {
            finishStep(Step.STEP_CONNECT_AP_ERROR);
            return;
        }
        checkApJoined();
    }

    private void checkApJoined() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (!apJoined && info != null && ConnectionUtils.isSameSsid(info.getSSID(), target())) {
            apJoined = true;
            rpc("miIO.info", new JSONObject(), 3);
        }
    }

    /**
     * The router's SSID, from the phone's scan.
     */
    private String routerSsid() {
        Object bssid = SessionStore.getInstance().get("target_bssid");
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.BSSID != null && result.BSSID.equals(bssid)) {
                return result.SSID;
            }
        }
        return null;
    }

    private void sendRouterInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("ssid", routerSsid()).put("bssid", SessionStore.getInstance().get("target_bssid"))
                    .put("passwd", SessionStore.getInstance().get("target_passwd"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        rpc("miIO.config_router", params, 1);
    }

    /**
     * Joins the device's AP and sends the router information again, from the first stage.
     */
    public void retry() {
        currentIndex = 0;
        restart();
        joinDeviceAp();
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject answer = null;
        if (msg.obj instanceof String) {
            try {
                answer = new JSONObject((String) msg.obj);
            } catch (JSONException e) {
                answer = null;
            }
        }
        switch (msg.what) {
            case 101:
                if (((NetworkInfo) msg.obj).isConnected()) {
                    checkApJoined();
                }
                break;
            case 3:
                if (answer == null) {
                    finishStep(Step.STEP_CONNECT_AP_ERROR);
                } else {
                    sendRouterInfo();
                }
                break;
            case 1:
                if (answer == null) {
                    finishStep(Step.STEP_SEND_ROUTER_INFO_ERROR);
                } else if (answer.has("error")) {
                    finishStep(Step.STEP_PASSWD_ERROR);
                } else {
                    SessionStore.getInstance().put("send_passwd_success", true);
                    currentIndex = 1;
                    advanceToNext();
                    getHandler().sendEmptyMessageDelayed(MSG_CHECK_ONLINE, 1000);
                }
                break;
            case MSG_CHECK_ONLINE:
                rpc("miIO.info", new JSONObject(), 2);
                break;
            case 2:
                JSONObject result = answer != null ? answer.optJSONObject("result") : null;
                if (result != null && result.optBoolean("online")) {
                    currentIndex = 2;
                    advanceToNext();
                } else {
                    getHandler().sendEmptyMessageDelayed(MSG_CHECK_ONLINE, 1000);
                }
                break;
            case MSG_UPDATE_PROGRESS:
                if (currentIndex < 2) {
                    finishStep(!apJoined ? Step.STEP_CONNECT_AP_ERROR
                            : currentIndex == 0 ? Step.STEP_SEND_ROUTER_INFO_ERROR : Step.STEP_TIMEOUT_ERROR);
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
        getHandler().removeMessages(MSG_CHECK_ONLINE);
    }

    @Override
    public void updateTitle(TextView aTitle) {
        aTitle.setText(currentIndex == 0 ? StringResources.kuailian_main_title_2 : StringResources.kuailian_main_title_3);
    }

    @Override
    public void updateSubTitle(TextView aSubTitle) {
        aSubTitle.setText(target());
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
        long[] durations = {5000, 30000};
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
