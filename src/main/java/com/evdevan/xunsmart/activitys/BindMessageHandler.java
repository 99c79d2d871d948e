/*
 * Dispatches BindNewActivity's activation messages by msg.what. What 0 carries a failure code
 * string, and "-120" gets its own invalid-QR-code toast. What 1 carries a JSON reply: code 0 locks
 * the activation button and requests a license for the returned uuid. What 2 shows the
 * network-check alert, and other what values are ignored. Returning false lets the Handler's own
 * handleMessage run afterwards.
 */
package com.evdevan.xunsmart.activitys;

import android.os.Handler;
import android.os.Message;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class BindMessageHandler implements Handler.Callback {
    final BindNewActivity activity;

    BindMessageHandler(BindNewActivity bindNewActivity) {
        this.activity = bindNewActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonBack;
        switch (msg.what) {
            case 0:
                String result = (String) msg.obj;
                if (result.equals("-120")) {
                    ToastUtils.showToast(activity,"无效二维码，请使用正确的二维码");
                } else {
                    ToastUtils.showToast(activity,"激活失败");
                }
                break;
            case 1:
                jsonBack = (JSONObject) JSONValue.parse((String) msg.obj);
                // code must be stored as an Integer in the JSON. A non-zero code dismisses the
                // loading dialog here, but on success the dialog is left open while requestLicense
                // proceeds.
                int code = (Integer) jsonBack.get("code");
                if (code == 0) {
                    activity.dorralinButton.setClickable(false);
                    String uuid = (String) jsonBack.get("uuid");
                    activity.requestLicense(uuid);
                } else {
                    activity.dismissLoading();
                    ToastUtils.showToast(activity,"激活失败");
                }
                break;
            case 2:
                ToastUtils.showToast(activity,activity.getString(R.string.net_check_alert));
                break;
        }
        return false;
    }
}
