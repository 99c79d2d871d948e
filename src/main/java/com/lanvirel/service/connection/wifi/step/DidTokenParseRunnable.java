/*
 * Runs on the PeopleService handler to turn the first RPC reply into device credentials and issue
 * the follow-up call. It parses the reply and stores did and token on the PeopleService and in its
 * deviceTokenStore. It then resends the dispatcher's original request with those credentials, and
 * DeviceTokenCallback handles the answer.
 */
package com.lanvirel.service.connection.wifi.step;

import org.json.JSONObject;

import com.xiaomi.miio.RequestDispatcher;

class DidTokenParseRunnable implements Runnable {
	final RpcResponseDispatcher callbackOwner;
	final String response;
	
	DidTokenParseRunnable(RpcResponseDispatcher owner, String response) {
		this.callbackOwner = owner;
		this.response = response;
	}
	
	@Override
	public void run() {
		JSONObject object = this.callbackOwner.bleCombo.parseRpcResult(this.response);
        // A reply that does not parse schedules message 114 after 1000 ms. It returns before any
        // stored credential is changed.
        if (object == null) {
        	if (this.callbackOwner.bleCombo.getHandler() != null) {
        		this.callbackOwner.bleCombo.getHandler().sendEmptyMessageDelayed(114, 1000L);
        	}
            return;
        }
        this.callbackOwner.bleCombo.deviceId = Long.valueOf(object.optString("did"));
        this.callbackOwner.bleCombo.token = object.optString("token");
        // Both fields are set before saving. The store key, the decimal form of did, and the
        // request below therefore use the same values.
        this.callbackOwner.bleCombo.deviceTokenStore.save(String.valueOf(this.callbackOwner.bleCombo.deviceId), this.callbackOwner.bleCombo.token);
        RequestDispatcher.sendRpc(this.callbackOwner.bleCombo.getRpcTarget(), this.callbackOwner.request.toString(), this.callbackOwner.bleCombo.deviceId, this.callbackOwner.bleCombo.token, new DeviceTokenCallback(this));
	}
}
