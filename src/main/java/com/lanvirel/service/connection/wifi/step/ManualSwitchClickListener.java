package com.lanvirel.service.connection.wifi.step;

import android.view.View;

/**
 * Opens the manual AP connection page.
 */
class ManualSwitchClickListener implements View.OnClickListener {
	final ConnectApErrorStep step;

	ManualSwitchClickListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.showManualConnect();
	}
}
