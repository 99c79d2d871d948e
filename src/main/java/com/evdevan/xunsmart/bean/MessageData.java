package com.evdevan.xunsmart.bean;

import com.evdevan.xunsmart.callback.JsonResponseCallback;

import net.minidev.json.JSONObject;

/**
 * 请求消息：请求内容、回调与超时（NetService 每20秒扣减一次 timeout）
 */
public class MessageData {

    public JSONObject reqMsg;
    public JsonResponseCallback callback;
    public int timeout = 30000;
    private int finalTimeout = 30000;
    private boolean needNetTimeout = false;

    public JSONObject getReqMsg() {
        return reqMsg;
    }

    public void setReqMsg(JSONObject reqMsg) {
        this.reqMsg = reqMsg;
    }

    public void setCallback(JsonResponseCallback callback) {
        this.callback = callback;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setFinalTimeout(int finalTimeout) {
        this.finalTimeout = finalTimeout;
    }

    public void resetTimeout() {
        this.timeout = finalTimeout;
    }

    public boolean getNeedNetTimeout() {
        return needNetTimeout;
    }

    public void setNeedNetTimeout(boolean needNetTimeout) {
        this.needNetTimeout = needNetTimeout;
    }
}
