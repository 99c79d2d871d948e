/*
 * Item click handler for multi-choice lists. It reads the row's checked state from the list after
 * the click. It copies that state into AlertParams.checkedItems when the array exists, then passes
 * it to multiChoiceListener.
 */
package com.lanvirel.service.view;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceListener implements android.widget.AdapterView.OnItemClickListener {
	final MLAlertController.AlertParams alertParams;
	final MLAlertController.RecycleListView listView;
	final MLAlertController controller;

	MultiChoiceListener(MLAlertController.AlertParams alertparams,
			MLAlertController.RecycleListView recyclelistview,
			MLAlertController alertcontroller) {
		alertParams = alertparams;
		listView = recyclelistview;
		controller = alertcontroller;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (alertParams.checkedItems != null) {
			alertParams.checkedItems[i] = listView
					.isItemChecked(i);
		}
		// multiChoiceListener has to be set; nothing here dismisses the dialog.
		alertParams.multiChoiceListener.onClick(controller.dialogInterface, i,
				listView.isItemChecked(i));
	}
}
