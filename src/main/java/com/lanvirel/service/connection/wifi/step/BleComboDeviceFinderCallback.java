/*
 * Receives device-finder progress for the owning PeopleService. On success it sets connectionState
 * to 2 and passes 2 to updateState. On failure it only logs and leaves the state unchanged.
 */
package com.lanvirel.service.connection.wifi.step;

import com.lanvirel.service.device.model.DeviceInfo;

class BleComboDeviceFinderCallback implements DeviceFinder.ProgressListener {
	final PeopleService bleCombo;
	
	BleComboDeviceFinderCallback(PeopleService bleCombo) {
		this.bleCombo = bleCombo;
	}
	
	@Override
	public void onDeviceConnectionSuccess(DeviceInfo deviceInfo) {
		com.inuker.bluetooth.library.b.a_2.d("BleComboStep DeviceFinderCallback.onDeviceConnectionSuccess");
		bleCombo.connectionState = 2;
		bleCombo.updateState(2);
	}

	@Override
	public void onDeviceConnectionFailure() {
		com.inuker.bluetooth.library.b.a_2.d("BleComboStep DeviceFinderCallback.onDeviceConnectionFailure");
	}
}
