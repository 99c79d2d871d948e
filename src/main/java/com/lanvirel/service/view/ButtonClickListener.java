/*
 * Click handler for a controller's dialog buttons. It matches the clicked view against the
 * positive, negative and neutral buttons, and sends a copy of that button's stored Message when
 * one is set. Then, if the controller's showTitle flag is true, it posts a message with what 1
 * carrying the dialog interface to the controller's handler.
 */
package com.lanvirel.service.view;

import android.view.View;

class ButtonClickListener implements android.view.View.OnClickListener {
	final MLAlertController controller;

	ButtonClickListener(MLAlertController alertcontroller) {
		controller = alertcontroller;
	}

	@Override
	public void onClick(View view) {
		android.os.Message message;
		if (view == controller.positiveButton && controller.positiveButtonMessage != null) {
            // Message.obtain(orig) sends a copy, so the stored template stays unsent and works on
            // every click.
            message = android.os.Message.obtain(controller.positiveButtonMessage);
        }
		else if (view == controller.negativeButton && controller.negativeButtonMessage != null) {
            message = android.os.Message.obtain(controller.negativeButtonMessage);
        }
		else if (view == controller.neutralButton && controller.neutralButtonMessage != null) {
            message = android.os.Message.obtain(controller.neutralButtonMessage);
        }
		else {
            message = null;
        }
		if (message != null) {
            message.sendToTarget();
        }
		// This check runs whether or not a button message was sent.
		if (controller.showTitle) {
            controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
        }
	}
}
