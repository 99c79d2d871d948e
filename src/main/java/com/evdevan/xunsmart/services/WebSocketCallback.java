package com.evdevan.xunsmart.services;

import android.os.SystemClock;
import android.util.Base64;

import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.LogUtil;

import dx.client.api.EmptyCallback;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class WebSocketCallback extends EmptyCallback {
    final NetService service;

    WebSocketCallback(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        this.service.resetHeartbeat();
    }

    @Override
    public void onStatus(int i, String str, int port) {
        this.service.handler.removeMessages(24576);
        int lastPort = this.service.app.getPrefInt("preference_websocket_port", 0);
        if (lastPort != 0 && port != lastPort) {
            return;
        }
        if (str.contains("Permission denied")) {
            this.service.callBusy = true;
            this.service.closeConnection();
            return;
        }
        if (i == -1) {
            this.service.countReconnect();
        }
        this.service.disconnectTime = System.currentTimeMillis();
        this.service.connected = false;
        this.service.handleDisconnect();
    }

    @Override
    public void onFailure(int i, String str, int port) {
        this.service.app.putIntPref("preference_websocket_port", port);
        this.service.handler.removeMessages(24576);
        this.service.connectTime = System.currentTimeMillis();
        this.service.connected = true;
        this.service.callBusy = false;
        this.service.resetHeartbeat();
        if (Math.abs(this.service.connectTime - this.service.disconnectTime) > 4800000L) {
            this.service.loggedIn = false;
        }
        String lastUid = this.service.app.getEncryptedString("last_uid", null);
        String lastPwd = this.service.app.getEncryptedString("last_ppssww", null);
        String lastUnionId = this.service.app.getEncryptedString("last_unionid", null);
        if (lastUid != null && lastUid.length() > 0 && lastPwd != null && lastPwd.length() > 0 && this.service.app.getLoginState() == 259) {
            if (this.service.app.getLoginToken() == null || this.service.app.getLoginToken().length() <= 0) {
                this.service.requestLogin(lastUid, lastPwd, lastUnionId);
            } else {
                this.service.sendAdsInfo();
            }
        }
    }

    @Override
    public void onData(byte[] data) {
        LogUtil.error("Rx onReceive(byte[] data)");
        byte[] decrypted = AesCrypto.decryptAes(data, this.service.aesKey, this.service.aesKey);
        String str = new String(decrypted);
        JSONObject jsonObject = (JSONObject) JSONValue.parse(str);
        LogUtil.error("Rx string:" + str);
        this.service.app.onLogoutEvent("Rx onReceive(byte[] data):" + str);
        if (jsonObject != null) {
            this.service.handleIncoming(jsonObject);
            return;
        }
        this.service.app.onLogoutEvent("onReceive, Received data is error! it isn't happen !");
    }

    @Override
    public void onError(String str, int i) {
        JSONObject jsonObject;
        LogUtil.error("Rx:" + str);
        this.service.app.onLogoutEvent("Rx: length:" + str.length() + ",port" + i + ",content:" + str);
        if (i != this.service.app.getPrefInt("preference_websocket_port", 0)) {
            return;
        }
        try {
            jsonObject = (JSONObject) JSONValue.parseWithException(str);
        } catch (Exception e) {
            jsonObject = null;
        }
        // not plain JSON: the text is a Base64-encoded encrypted payload
        if (jsonObject == null) {
            byte[] decoded = Base64.decode(str, 2);
            byte[] decrypted = AesCrypto.decryptAes(decoded, this.service.aesKey, this.service.aesKey);
            String plainText = new String(decrypted);
            JSONObject decryptedJson = (JSONObject) JSONValue.parse(plainText);
            LogUtil.error("Rx string:" + plainText);
            this.service.app.onLogoutEvent("Rx string:" + plainText);
            if (decryptedJson != null) {
                this.service.handleIncoming(decryptedJson);
                return;
            }
            this.service.app.onLogoutEvent("onReceive, Received data is error! it isn't happen !");
            return;
        }
        LogUtil.error("Rx:" + str);
        this.service.app.onLogoutEvent("Rx: length:" + str.length() + ",content:" + str);
        this.service.handleIncoming(jsonObject);
    }

    @Override
    public void onResponse(int i, String str, int port) {
        if (i == -1 && str == null) {
            return;
        }
        this.service.connected = false;
        this.service.socket = null;
    }
}
