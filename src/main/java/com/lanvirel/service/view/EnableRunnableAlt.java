package com.lanvirel.service.view;

import android.view.View;

/**
 * Posted to turn a view on later; the owner is held but not used.
 */
class EnableRunnableAlt implements Runnable {

	final ListItemView listItemView;
	final View view;

	EnableRunnableAlt(ListItemView owner, View view) {
		listItemView = owner;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
