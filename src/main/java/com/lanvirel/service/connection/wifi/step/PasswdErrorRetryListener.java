/*
 * Retry button of PasswordErrorStep2: it sets the send_passwd_success session flag to false before
 * moving the step on with nextStep.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.lanvirel.service.connection.wifi.SessionStore;

class PasswdErrorRetryListener implements View.OnClickListener {
	final PasswordErrorStep2 step;
	
	PasswdErrorRetryListener(PasswordErrorStep2 step) {
		this.step = step;
	}
	
	@Override
	public void onClick(View v) {
		SessionStore.getInstance().put("send_passwd_success", false);
		step.nextStep();
	}
}
