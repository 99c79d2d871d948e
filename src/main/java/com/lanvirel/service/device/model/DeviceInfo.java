/*
 * Holds a device's id, status, file name and token. Setting the file name also derives the device
 * model.
 */
package com.lanvirel.service.device.model;

import sdk.base.util.log.AppLogger;

public class DeviceInfo {
    private String deviceId;
    private int status;
    private String fileName;
    private String token;
    private String deviceModel;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
		// The model is the part before the last '_', with '-' turned into '.'
		int idx = this.fileName.lastIndexOf("_");
		// For example, "abc-def-v1_2" gives "abc-def-v1" and then "abc.def.v1". With no '_', the
		// model keeps its earlier value, or null if it was never set.
		if(idx != -1) {
			this.deviceModel = this.fileName.substring(0, idx).replace("-", ".");
		}
		AppLogger.info("MiotWifiDevice", "deviceModel = " + this.deviceModel);
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Returns the same value as getDeviceId.
	 */
	public String getDeviceIdAlias() {
	    return deviceId;
	}
	
	public String getDeviceModel () {
	    return this.deviceModel;
	}
}
