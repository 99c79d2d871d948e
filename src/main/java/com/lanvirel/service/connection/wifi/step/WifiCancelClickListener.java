package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.inuker.bluetooth.library.b.a_2;
import com.lanvirel.service.connection.wifi.SessionStore;

class WifiCancelClickListener implements View.OnClickListener
{
	final ConfigFlowStep parentStep;

	WifiCancelClickListener(ConfigFlowStep step)
	{
		parentStep = step;
	}
	@Override
	public void onClick(View v) {
		a_2.c(String.format("Cancel Button Pressed"));
		// The flag is stored before finishStep(true), so it is already set while the step finishes.
		SessionStore.getInstance().put("restore_wifi", true);
		parentStep.finishStep(true);
	}
}
