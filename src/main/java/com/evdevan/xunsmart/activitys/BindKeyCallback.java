/*
 * Handles the server reply to a bind-key request made by BindNewActivity, where the nested
 * result.ret code picks the outcome. On ret 0 the next button stops taking clicks, a success toast
 * appears and runBindTask(3000) starts the follow-up step. Codes -1 to -4 each show their own
 * error toast, and any other code is only logged. UI changes go through runOnUiThread, so the
 * callback may arrive on any thread.
 */
package com.evdevan.xunsmart.activitys;

import android.util.Log;

import com.lanvirel.api.ResultCallback;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class BindKeyCallback implements ResultCallback<String> {
    final BindNewActivity activity;

    BindKeyCallback(BindNewActivity bindNewActivity) {
        this.activity = bindNewActivity;
    }

    @Override
    public void onSuccess(String result_1) {

        Log.i("devtag","bindWithBindKey:onSucceed:"+result_1);
        // Expects a body shaped like {"result":{"ret":0}}, and ret must parse to an Integer for
        // the cast below to succeed.
        JSONObject jsonObject = (JSONObject) JSONValue.parse(result_1);
        JSONObject result =(JSONObject) jsonObject.get("result");
        Integer ret = (Integer) result.get("ret");
        Log.i("devtag","ret = ："+ret);
        if(ret==0){
            Log.i("devtag","绑定成功 ");
            activity.runOnUiThread(() -> {
                activity.nextButton.setClickable(false);
                ToastUtils.showToast(activity,"绑定成功");
            });
            // This runs on the callback's thread, outside the UI lambda above, so the toast and
            // the bind task are not ordered against each other.
            activity.runBindTask(3000);
        } else if (ret == -1) {
            activity.runOnUiThread(() -> ToastUtils.showToast(activity,"不识别此设备，请刷新二维码重试"));
        } else if (ret == -2) {
            activity.runOnUiThread(() -> ToastUtils.showToast(activity,"二维码过期，请刷新二维码"));
        } else if (ret == -3) {
            activity.runOnUiThread(() -> ToastUtils.showToast(activity,"此设备已绑定"));
        } else if (ret == -4) {
            activity.runOnUiThread(() -> ToastUtils.showToast(activity,"设备绑定失败"));
        } else{
            Log.i("devtag","出错了："+ret);
        }
    }

    @Override
    public void onError(int errorCode, String result_2) {
        Log.e("devtag","onFailed"+result_2);
        LogUtil.info("onFailed:"+result_2);
        activity.runOnUiThread(() -> ToastUtils.showToast(activity,"设备绑定失败"));
    }
}
