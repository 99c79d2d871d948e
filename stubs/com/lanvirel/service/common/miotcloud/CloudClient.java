// Stand-in for the device cloud's client: the calls are answered by MiotCloudServer in this
// process instead of the outside server.
package com.lanvirel.service.common.miotcloud;

import com.lanvirel.common.exception.MiotException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudClient {
    public interface ResponseCallback {
        void onSuccess(JSONObject response);

        void onFailure(int code, String message);
    }

    public static CloudResponse execute(CloudRequest request) throws MiotException {
        if (request.people == null) {
            throw new MiotException("account not login");
        }
        try {
            return new CloudResponse(MiotCloudServer.handle(request.people.getUserId(), request.path, request.params));
        } catch (JSONException e) {
            throw new MiotException(e);
        }
    }

    /**
     * Calls without an account (Bluetooth device registration); answers on the caller's thread.
     */
    public static void post(String path, JSONObject params, ResponseCallback callback) {
        try {
            callback.onSuccess(MiotCloudServer.handle(null, path, params));
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
        }
    }
}
