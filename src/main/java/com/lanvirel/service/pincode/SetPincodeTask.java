/*
 * Cloud task that asks the service to set a device's PIN. buildRequest puts the PIN and the device
 * id into a JSON body and sends it with the base class's people through CloudApi.setPincode.
 * parseResponse passes the response on as text. handleResult calls the ICommonHandler's onMessage
 * on success, or onResult with the result code and message otherwise.
 */
package com.lanvirel.service.pincode;

import android.os.RemoteException;

import com.lanvirel.api.ICommonHandler;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.service.core.task.ResultCode;
import com.lanvirel.service.core.task.CloudTask;
import com.lanvirel.service.common.miotcloud.CloudRequest;
import com.lanvirel.service.common.miotcloud.CloudResponse;
import com.lanvirel.service.common.miotcloud.CloudApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPincodeTask extends CloudTask<String> {
	private String pincode;
	private String did;
	private ICommonHandler callback;

	public SetPincodeTask(People people, String pincode, Device device, ICommonHandler callback) {
		super(people);
		this.pincode = pincode;
		// The device must be non-null; only its id is stored.
		this.did = device.getDeviceId();
		this.callback = callback;
	}
	
	@Override
	public CloudRequest buildRequest()
			throws MiotException {
		JSONObject json = new JSONObject();
		
		try {
			json.put("pincode", pincode);
			json.put("did", did);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error becomes a MiotException, so no request is built.
			throw new MiotException(e);
		}
		
		return CloudApi.setPincode(people, json);
	}
	
	@Override
	public String parseResponse(CloudResponse cloudResponse)
			throws MiotException {
		// The response's string form is passed on unchanged as the result.
		return cloudResponse.toString();
	}
	
	@Override
	public void handleResult(ResultCode resultCode, String result) {
		try {
			if (resultCode.equals(ResultCode.SUCCESS)) {
				callback.onMessage(result);
			} else {			
				// Every result code other than SUCCESS goes to onResult as its numeric code and
				// message.
				callback.onResult(resultCode.getCode(), resultCode.getMessage());
			}
		} catch (RemoteException e) {
			// A failed call to the remote callback is only printed, and the result is lost.
			e.printStackTrace();
		}
	}
}
