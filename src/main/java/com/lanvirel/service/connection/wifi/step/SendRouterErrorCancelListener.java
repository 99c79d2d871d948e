/*
 * Cancel button of SendRouterInfoErrorStep: a click calls finishStep(true) on the step and does
 * nothing else.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class SendRouterErrorCancelListener implements View.OnClickListener {
	final SendRouterInfoErrorStep step;
	
	SendRouterErrorCancelListener(SendRouterInfoErrorStep step) {
		this.step = step;
	}
	@Override
	public void onClick(View v) {
		step.finishStep(true);
	}
}
