/*
 * Keeps NetService's connection state in step with the server connection. A session open records
 * the connection id as the current port, marks the service connected, clears the send timeout and
 * starts a login or ad-info request. A drop or close marks the service disconnected. Incoming
 * frames are decoded from plain JSON text, AES-encrypted binary or Base64 text and passed to
 * handleIncoming.
 */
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
    public void onDropped(int code, String reason, int connId) {
        // The pending send timeout, message 24576 from SendAsyncTask, is cancelled first because
        // this drop is handled here.
        this.service.handler.removeMessages(24576);
        int lastPort = this.service.app.getPrefInt("preference_websocket_port", 0);
        // Once a port is stored, drops from any other connection id are ignored; while it is 0,
        // every drop is handled.
        if (lastPort != 0 && connId != lastPort) {
            return;
        }
        // A reason containing Permission denied sets callBusy and closes the connection without
        // calling handleDisconnect.
        if (reason.contains("Permission denied")) {
            this.service.callBusy = true;
            this.service.closeConnection();
            return;
        }
        // Only code -1 is counted toward reconnects.
        if (code == -1) {
            this.service.countReconnect();
        }
        // disconnectTime is compared with connectTime in onSessionOpen.
        this.service.disconnectTime = System.currentTimeMillis();
        this.service.connected = false;
        this.service.handleDisconnect();
    }

    @Override
    public void onSessionOpen(int code, String message, int connId) {
        // The stored connection id becomes the filter used by onDropped and onTextMessage, so only
        // this session's events are handled.
        this.service.app.putIntPref("preference_websocket_port", connId);
        this.service.handler.removeMessages(24576);
        this.service.connectTime = System.currentTimeMillis();
        this.service.connected = true;
        this.service.callBusy = false;
        this.service.resetHeartbeat();
        // A gap of more than 4800000 ms, or 80 minutes, between this connect and the last drop
        // clears loggedIn. For example, a drop at 0 and a reconnect at 5000000 give a gap of
        // 5000000, which clears it.
        if (Math.abs(this.service.connectTime - this.service.disconnectTime) > 4800000L) {
            this.service.loggedIn = false;
        }
        String lastUid = this.service.app.getEncryptedString("last_uid", null);
        String lastPwd = this.service.app.getEncryptedString("last_ppssww", null);
        String lastUnionId = this.service.app.getEncryptedString("last_unionid", null);
        // Nothing follows unless a uid and password are stored and the login state is 259. Without
        // a login token, a full login is requested, passing the union id even when it is null;
        // with a token, only ad info is sent.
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
        // Binary frames are decrypted directly, without Base64, and are not filtered by connection
        // id.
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
    public void onTextMessage(String text, int connId) {
        JSONObject jsonObject;
        LogUtil.error("Rx:" + text);
        this.service.app.onLogoutEvent("Rx: length:" + text.length() + ",port" + connId + ",content:" + text);
        // Text from a connection other than the stored port is dropped; with no port stored, only
        // id 0 passes.
        if (connId != this.service.app.getPrefInt("preference_websocket_port", 0)) {
            return;
        }
        try {
            // The cast is inside the try, so text that parses to something other than an object
            // also falls back to decryption.
            jsonObject = (JSONObject) JSONValue.parseWithException(text);
        } catch (Exception e) {
            jsonObject = null;
        }
        // not plain JSON: the text is a Base64-encoded encrypted payload
        if (jsonObject == null) {
            byte[] decoded = Base64.decode(text, Base64.NO_WRAP);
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
        LogUtil.error("Rx:" + text);
        this.service.app.onLogoutEvent("Rx: length:" + text.length() + ",content:" + text);
        this.service.handleIncoming(jsonObject);
    }

    @Override
    public void onClosed(int code, String message, int connId) {
        // A close with code -1 and no message is ignored. Otherwise the socket is cleared, and
        // SendAsyncTask then skips sending until a new socket is set.
        if (code == -1 && message == null) {
            return;
        }
        this.service.connected = false;
        this.service.socket = null;
    }
}
