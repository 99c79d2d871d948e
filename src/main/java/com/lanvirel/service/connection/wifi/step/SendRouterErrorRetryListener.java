/*
 * Retry button of SendRouterInfoErrorStep: a click only calls nextStep and leaves session values
 * unchanged.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class SendRouterErrorRetryListener implements View.OnClickListener {
	final SendRouterInfoErrorStep step;
	
	SendRouterErrorRetryListener(SendRouterInfoErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.nextStep();
	}
}
