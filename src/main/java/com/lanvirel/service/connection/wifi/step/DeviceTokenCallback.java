/*
 * Handles the reply to the RPC sent with the parsed did and token. If parseRpcResult returns null
 * for the reply, message 114 is scheduled one second later. Whenever a handler exists, message 112
 * also follows one second later.
 */
package com.lanvirel.service.connection.wifi.step;

import com.xiaomi.miio.RpcCallback;

class DeviceTokenCallback implements RpcCallback {
	final DidTokenParseRunnable owner;
	
	DeviceTokenCallback(DidTokenParseRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(String response) {
		if (this.owner.callbackOwner.bleCombo.parseRpcResult(response) == null
				&& this.owner.callbackOwner.bleCombo.getHandler() != null) {
			this.owner.callbackOwner.bleCombo.getHandler().sendEmptyMessageDelayed(114, 1000L);
		}
		
		// The handler is checked again here because it is fetched anew for each send.
		if (this.owner.callbackOwner.bleCombo.getHandler() != null) {
			this.owner.callbackOwner.bleCombo.getHandler().sendEmptyMessageDelayed(112, 1000L);
		}
	}
}
