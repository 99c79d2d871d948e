/*
 * Cancel button of TimeoutErrorStep: a click calls finishStep(true) on the step and nothing else.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class TimeoutErrorCancelListener implements View.OnClickListener {
	final TimeoutErrorStep step;
	
	TimeoutErrorCancelListener(TimeoutErrorStep step) {
		this.step = step;
	}
	
	@Override
	public void onClick(View v) {
		step.finishStep(true);
	}
}
