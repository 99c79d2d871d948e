/*
 * Row click handler that only marks its ScanEntry as the step's selectedEntry and redraws the
 * list; unlike SelectWifiClickListener, it does not call confirmSelection.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;

class WifiItemNotifyListener implements View.OnClickListener
{
	final WifiListAdapter adapter;
	final ScanEntry item;
	WifiItemNotifyListener(WifiListAdapter adapterParam, ScanEntry itemParam)
	{
		adapter = adapterParam;
		item = itemParam;
	}
	@Override
	public void onClick(View v) {
		adapter.step.selectedEntry = item;
		adapter.notifyDataSetChanged();
	}
}
