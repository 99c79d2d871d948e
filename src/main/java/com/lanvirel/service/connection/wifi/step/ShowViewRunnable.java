/*
 * Runnable that makes the owner's hiddenView visible whenever it is run.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

class ShowViewRunnable implements Runnable
{
	final ListItemHolder holder;
	ShowViewRunnable(ListItemHolder holderParam)
	{
		holder = holderParam;
	}
	@Override
	public void run() {
		holder.owner.hiddenView.setVisibility(View.VISIBLE);
	}
}
