/*
 * Item click handler that passes the clicked position and the controller's dialog interface to
 * AlertParams.itemClickListener. It then dismisses the dialog unless singleChoice is set, so
 * single-choice lists stay open after a pick.
 */
package com.lanvirel.service.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDismissListener implements android.widget.AdapterView.OnItemClickListener {
	final MLAlertController.AlertParams alertParams;
	final MLAlertController controller;

	ItemClickDismissListener(MLAlertController.AlertParams alertparams,
			MLAlertController alertcontroller) {
		alertParams = alertparams;
		controller = alertcontroller;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// itemClickListener has to be non-null here, or the click throws.
		alertParams.itemClickListener.onClick(controller.dialogInterface, i);
		if (!alertParams.singleChoice) {
            controller.dialogInterface.dismiss();
        }
	}
}
