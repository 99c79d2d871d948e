/*
 * Forwards every Bluetooth status change, whatever its value, to the owning PeopleService by
 * starting its deviceFinder.
 */
package com.lanvirel.service.connection.wifi.step;

import com.lanvirel.service.connection.bluetooth.BleStatusListener;

class BleStatusCallback implements BleStatusListener {
	final PeopleService bleCombo;
	
	BleStatusCallback(PeopleService bleCombo) {
		this.bleCombo = bleCombo;
	}
	
	@Override
	public void onStatusChanged(int status) {
		bleCombo.deviceFinder.start();
	}
}
