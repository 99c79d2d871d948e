/*
 * Restarts the PeopleService connection unless connectionState is already 1, then sets it to 1 and
 * counts one more retry.
 */
package com.lanvirel.service.connection.wifi.step;

class BleComboRestartRunnable implements Runnable {
	final PeopleService bleCombo;
	
	BleComboRestartRunnable(PeopleService bleCombo) {
		this.bleCombo = bleCombo;
	}
	
	@Override
	public void run() {
		if (bleCombo.connectionState != 1) {
			bleCombo.resetConnection();
			// This passes the old state, so it must run before the assignment to 1 below.
			bleCombo.updateState(bleCombo.connectionState);
			bleCombo.connectionState = 1;
			bleCombo.retryCount++;
		}
	}
}
