/*
 * Runnable holding one view and its owner ListItemView; each run calls setEnabled(false) on that
 * view.
 */
package com.lanvirel.service.view;

import android.view.View;

class DisableRunnable implements Runnable {
	final ListItemView listItemView;
	final View view;

	DisableRunnable(ListItemView owner, View view) {
		listItemView = owner;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(false);
	}
}
