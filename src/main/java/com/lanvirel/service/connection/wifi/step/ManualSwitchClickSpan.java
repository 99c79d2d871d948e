package com.lanvirel.service.connection.wifi.step;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable end of the "switch manually" text: shows the manual AP connection page.
 */
class ManualSwitchClickSpan extends ClickableSpan {
	final ConnectApErrorStep step;

	ManualSwitchClickSpan(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(View widget) {
		step.showManualConnect();
	}
}
