// Stand-in for the device cloud's API paths (the cloud is an outside server).
package com.lanvirel.service.common.miotcloud;

import com.lanvirel.common.people.People;

import org.json.JSONObject;

public class CloudApi {
    public static CloudRequest removeDevice(People people, JSONObject params) {
        return new CloudRequest(people, "/home/unbind", params);
    }

    public static CloudRequest setPincode(People people, JSONObject params) {
        return new CloudRequest(people, "/device/set_pincode", params);
    }

    public static CloudRequest changePincode(People people, JSONObject params) {
        return new CloudRequest(people, "/device/change_pincode", params);
    }

    public static CloudRequest call(People people, String path, JSONObject params) {
        return new CloudRequest(people, path, params);
    }
}
