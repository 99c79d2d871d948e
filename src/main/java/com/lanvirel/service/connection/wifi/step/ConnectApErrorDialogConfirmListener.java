package com.lanvirel.service.connection.wifi.step;

import android.content.DialogInterface;

/**
 * "OK" of the repeated-failure dialog: shows the manual AP connection page.
 */
class ConnectApErrorDialogConfirmListener implements DialogInterface.OnClickListener {
	final ConnectApErrorStep step;

	ConnectApErrorDialogConfirmListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		step.showManualConnect();
	}
}
