package com.lanvirel.service.connection.wifi.step;

import android.content.DialogInterface;

/**
 * "Cancel" of the repeated-failure dialog: the dialog closes, the error page stays.
 */
class ConnectApErrorDialogCancelListener implements DialogInterface.OnClickListener {
	final ConnectApErrorStep step;

	ConnectApErrorDialogCancelListener(ConnectApErrorStep step) {
		this.step = step;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
