package com.lanvirel.service.connection.wifi.step;

import android.os.Handler;

import com.lanvirel.service.device.model.DeviceInfo;
import com.xiaomi.miio.RequestDispatcher;
import com.xiaomi.miio.RpcCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the device each second over the miIO local RPC whether it has joined the network, until
 * it has or the finder is stopped.
 */
class DeviceFinder {
    interface ProgressListener {
        void onDeviceConnectionSuccess(DeviceInfo deviceInfo);

        void onDeviceConnectionFailure();
    }

    private final String target;
    private final ProgressListener listener;
    private final Handler handler;
    private boolean stopped;

    DeviceFinder(String target, ProgressListener listener, Handler handler) {
        this.target = target;
        this.listener = listener;
        this.handler = handler;
    }

    void start() {
        stopped = false;
        RequestDispatcher.sendRpc(target, "{\"id\":1,\"method\":\"miIO.info\",\"params\":[]}", 0, "", new RpcCallback() {
            @Override
            public void onResponse(final String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answered(response);
                    }
                });
            }
        });
    }

    void stop() {
        stopped = true;
    }

    private void answered(String response) {
        if (stopped) {
            return;
        }
        JSONObject result = null;
        try {
            result = response != null ? new JSONObject(response).optJSONObject("result") : null;
        } catch (JSONException e) {
            result = null;
        }
        if (result != null && result.optBoolean("online")) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId(result.optString("did"));
            info.setStatus(1);
            listener.onDeviceConnectionSuccess(info);
            return;
        }
        listener.onDeviceConnectionFailure();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    start();
                }
            }
        }, 1000);
    }
}
