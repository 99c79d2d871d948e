/*
 * Retry button of TimeoutErrorStep: a click only calls nextStep, with no session change.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class TimeoutErrorRetryListener implements View.OnClickListener {
	final TimeoutErrorStep step;
	
	TimeoutErrorRetryListener(TimeoutErrorStep step) {
		this.step = step;
	}
	
	@Override
	public void onClick(View v) {
		step.nextStep();
	}
}
