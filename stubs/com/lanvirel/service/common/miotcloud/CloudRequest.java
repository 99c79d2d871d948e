// Stand-in for the device cloud's request type (the cloud is an outside server).
package com.lanvirel.service.common.miotcloud;

import com.lanvirel.common.people.People;

import org.json.JSONObject;

public class CloudRequest {
    final People people;
    final String path;
    final JSONObject params;

    public CloudRequest(People people, String path, JSONObject params) {
        this.people = people;
        this.path = path;
        this.params = params;
    }
}
