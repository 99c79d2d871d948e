/*
 * Cancel button of PasswordErrorStep2: a click calls finishStep(true) on that step and nothing
 * else.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class PasswdErrorCancelListener implements View.OnClickListener {
	final PasswordErrorStep2 step;
	
	PasswdErrorCancelListener(PasswordErrorStep2 step) {
		this.step = step;
	}
	
	@Override
	public void onClick(View v) {
		step.finishStep(true);
	}
}
