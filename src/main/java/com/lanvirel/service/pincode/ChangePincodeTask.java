/*
 * Cloud task that asks the service to change a device's PIN. buildRequest puts the new PIN, the
 * old PIN and the device id into a JSON body and passes it with the base class's people to
 * CloudApi.changePincode. parseResponse keeps the response as text. handleResult sends that text
 * to the ICommonHandler on success; otherwise it sends the result code and message.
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

public class ChangePincodeTask extends CloudTask<String> {

	private String did;
	private String pincode;
	private String oldPincode;
	private ICommonHandler callback;

	public ChangePincodeTask(People people, String pincode, String oldPincode, Device device,
			ICommonHandler callback) {
		super(people);
		// Only the device id is kept, and the device must be non-null here.
		this.did = device.getDeviceId();
		this.pincode = pincode;
		this.oldPincode = oldPincode;
		this.callback = callback;
	}

	@Override
	public CloudRequest buildRequest() throws MiotException {
		JSONObject json = new JSONObject();
		try {
			json.put("pincode", pincode);
			json.put("oldpincode", oldPincode);
			json.put("did", did);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure is rethrown as MiotException, so no request is built.
			throw new MiotException(e);
		}
		
		return CloudApi.changePincode(people, json);
	}

	@Override
	public String parseResponse(CloudResponse cloudResponse) throws MiotException {
		// No parsing is done; the whole response goes to the callback as its string form.
		return cloudResponse.toString();
	}

	@Override
	public void handleResult(ResultCode resultCode, String result) {
		try {
			if (resultCode.equals(ResultCode.SUCCESS)) {
				// On success the callback gets only the response text, through onMessage.
				callback.onMessage(result);
			} else {			
				// Any result code other than SUCCESS goes to onResult with its numeric code and
				// message.
				callback.onResult(resultCode.getCode(), resultCode.getMessage());
			}
		} catch (RemoteException e) {
			// A failed call to the callback is only printed, and the result is not delivered
			// again.
			e.printStackTrace();
		}
		
	}

}
