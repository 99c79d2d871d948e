// Stand-in for the device cloud's answer: {"code":n,"message":"..","result":..}.
package com.lanvirel.service.common.miotcloud;

import org.json.JSONObject;

public class CloudResponse {
    private final JSONObject body;

    CloudResponse(JSONObject body) {
        this.body = body;
    }

    public int getCode() {
        return body.optInt("code", -1);
    }

    public String getMessage() {
        return body.optString("message");
    }

    public Object getResult() {
        return body.opt("result");
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
