/*
 * Row click handler that stores the row's ScanEntry as the step's chosenEntry, then calls
 * confirmSelection, so that call already sees this row's entry.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;

class SelectWifiClickListener implements View.OnClickListener
{
	final WifiListAdapter adapter;
	final ScanEntry item;
	SelectWifiClickListener(WifiListAdapter adapterParam, ScanEntry itemParam)
	{
		adapter = adapterParam;
		item = itemParam;
	}
	@Override
	public void onClick(View v) {
		adapter.step.chosenEntry = item;
		adapter.step.confirmSelection();					}
}
