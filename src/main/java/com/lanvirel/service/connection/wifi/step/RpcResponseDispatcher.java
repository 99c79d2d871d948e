/*
 * Receives the first RPC reply, logs it, and hands parsing to a DidTokenParseRunnable posted on
 * the PeopleService handler. It keeps the original request so that runnable can resend it. If
 * there is no handler, the reply is dropped.
 */
package com.lanvirel.service.connection.wifi.step;

import org.json.JSONObject;

import com.xiaomi.miio.RpcCallback;

class RpcResponseDispatcher implements RpcCallback {
	final PeopleService bleCombo;
	final JSONObject request;
	
	RpcResponseDispatcher(PeopleService bleCombo, JSONObject request) {
		this.bleCombo = bleCombo;
		this.request = request;
	}
	
	@Override
	public void onResponse(String response) {
		com.inuker.bluetooth.library.b.a_2.d("RPC response: " + response);
		if (this.bleCombo.getHandler() != null) {
			this.bleCombo.getHandler().post(new DidTokenParseRunnable(this, response));
		}
	}
}
