package com.lanvirel.service.connection.wifi.step;

import android.view.View;

/**
 * Cancel on the AP error page ends the wizard.
 */
class ConnectApErrorCancelListener implements View.OnClickListener {
	final ConnectApErrorStep step;

	ConnectApErrorCancelListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.finishStep(true);
	}
}
