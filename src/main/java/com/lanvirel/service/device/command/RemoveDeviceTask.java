/*
 * Sends a cloud request to unbind a device from a person's account and reports the outcome to a
 * completion handler. buildRequest packs the device's id and pid into a JSON body for
 * CloudApi.removeDevice. parseResponse reads nothing from the reply. handleResult turns the result
 * code into a handler call.
 */
package com.lanvirel.service.device.command;

import android.os.RemoteException;

import com.lanvirel.api.ICompletionHandler;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.service.core.task.CloudTask;
import com.lanvirel.service.core.task.ResultCode;
import com.lanvirel.service.common.miotcloud.CloudApi;
import com.lanvirel.service.common.miotcloud.CloudRequest;
import com.lanvirel.service.common.miotcloud.CloudResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mobile unbind a Device
 *
 */
public class RemoveDeviceTask extends CloudTask<Void> {
    private Device device;
    private ICompletionHandler callback = null;
    
    /**
     * callback must not be null, because handleResult calls it without a check.
     */
    public RemoveDeviceTask(People people, Device device, ICompletionHandler callback) {
        super(people);
        this.device = device;
        this.callback = callback;
    }
    
    @Override
    public CloudRequest buildRequest() throws MiotException {
        JSONObject params = new JSONObject();
        try {       
        	params.put("did", device.getDeviceId());
			params.put("pid", device.getPid());
		} catch (JSONException e) {
			e.printStackTrace();
			// Wrapping the JSONException lets the failure leave through the declared
			// MiotException.
			throw new MiotException(e);
		}
        return CloudApi.removeDevice(people, params);
    }

    @Override
    public Void parseResponse(CloudResponse response) throws MiotException {
        // No payload is needed; the outcome is carried only by the ResultCode given to
        // handleResult.
        return null;
    }
    
    @Override
    public void handleResult(ResultCode resultCode, Void result) {
        try {
        	// Any code other than SUCCESS is reported as a failure with its own code and message.
        	if(resultCode.equals(ResultCode.SUCCESS))
        		callback.onComplete();
        	else {
        		callback.onFailure(resultCode.getCode(), resultCode.getMessage());	//// 详细错误在这里
        	}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
