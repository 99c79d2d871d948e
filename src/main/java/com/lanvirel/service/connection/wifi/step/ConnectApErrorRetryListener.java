package com.lanvirel.service.connection.wifi.step;

import android.view.View;

/**
 * Retry on the AP error page goes back to the set-up step.
 */
class ConnectApErrorRetryListener implements View.OnClickListener {
	final ConnectApErrorStep step;

	ConnectApErrorRetryListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.nextStep();
	}
}
