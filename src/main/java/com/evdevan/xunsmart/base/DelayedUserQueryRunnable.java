/*
 * Runs on a background thread: it waits two seconds, then builds a 20091 request carrying the
 * login token and sends it through the app's network service, with the activity set as the
 * callback that receives the reply.
 */
package com.evdevan.xunsmart.base;

import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

import net.minidev.json.JSONObject;

class DelayedUserQueryRunnable implements Runnable {
    final BaseActivity activity;

    DelayedUserQueryRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // An interrupt only prints the stack trace; the request is still sent.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        MessageData messageData = new MessageData();
        messageData.setCallback(this.activity);
        // The current GMT key is narrowed to an int, keeping its low 32 bits, and used as the
        // message key.
        int msgKey = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        JSONObject reqMsg = MessageJsonBuilder.buildVersionedMessage(20091, msgKey, this.activity.app.getLoginToken(), (Object) null);
        messageData.setReqMsg(reqMsg);
        this.activity.app.getLoginToken();
        this.activity.app.getNetService().sendRequest(messageData);
    }
}
