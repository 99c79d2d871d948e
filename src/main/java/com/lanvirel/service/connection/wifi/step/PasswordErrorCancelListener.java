/*
 * Handles the cancel button of PasswordErrorStep: it puts restore_wifi = true into SessionStore,
 * then ends the owning step with finishStep(true), so the flag is already stored while the step
 * finishes.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.inuker.bluetooth.library.b.a_2;
import com.lanvirel.service.connection.wifi.SessionStore;

class PasswordErrorCancelListener implements View.OnClickListener {
	final PasswordErrorStep parentStep;
	PasswordErrorCancelListener (PasswordErrorStep step)
	{parentStep = step;}

	@Override
	public void onClick(View v) {
		a_2.c(String.format("Cancel Button Pressed"));
		SessionStore.getInstance().put("restore_wifi", true);
		parentStep.finishStep(true);
	}
}
