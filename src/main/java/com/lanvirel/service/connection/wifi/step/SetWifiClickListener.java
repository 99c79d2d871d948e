package com.lanvirel.service.connection.wifi.step;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system Wi-Fi settings, where the user joins the device's AP by hand.
 */
class SetWifiClickListener implements View.OnClickListener {
	final ConnectApErrorStep step;

	SetWifiClickListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
