package com.lanvirel.service.connection.wifi.step;

import android.view.View;

/**
 * Complete button: the wizard ends as done.
 */
class CompleteClickListener implements View.OnClickListener {
	final SuccessStep step;

	CompleteClickListener(SuccessStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.completed = true;
		step.finishStep(false);
	}
}
