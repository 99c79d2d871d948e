/*
 * Retry handler for PasswordErrorStep. It resets send_passwd_success, relaunches
 * SmartConfigMainActivity with the device and network values saved in SessionStore, then finishes
 * the current step after the launch.
 */
package com.lanvirel.service.connection.wifi.step;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;

import com.lanvirel.service.connection.wifi.SessionStore;
import com.lanvirel.service.connection.wifi.SmartConfigMainActivity;

class RetryClickListener implements View.OnClickListener {
	final PasswordErrorStep parentStep;
	RetryClickListener (PasswordErrorStep step)
	{parentStep = step;}
	@Override
	public void onClick(View v) {
		SessionStore.getInstance().put("send_passwd_success", false);
		Intent intent = new Intent(parentStep.context, SmartConfigMainActivity.class);
		// Strategy id 4 is the key that StrategyRegistry maps to STEP_BLE_COMBO_CONFIG.
		intent.putExtra("strategy_id", 4);
		// Each cast throws ClassCastException if the session holds a value of another type under
		// that key.
		intent.putExtra("model", (String)SessionStore.getInstance().get("device_model"));
		intent.putExtra("scanResult", (ScanResult)SessionStore.getInstance().get("device_ap"));
		intent.putExtra("bssid", (String)SessionStore.getInstance().get("target_bssid"));
		intent.putExtra("password", (String)SessionStore.getInstance().get("target_passwd"));
		parentStep.context.startActivity(intent);
		parentStep.finishStep(true);
	}
}
