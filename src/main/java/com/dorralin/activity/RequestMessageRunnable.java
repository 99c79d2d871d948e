/*
 * Runs on the worker thread started by initUdidType: it waits two seconds, builds message 20091
 * from the current time key and the login token, and sends it with the activity as the callback
 * for the reply.
 */
package com.dorralin.activity;

import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

class RequestMessageRunnable implements Runnable {
    final BRMainNoU3dActivity activity;

    RequestMessageRunnable(BRMainNoU3dActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        //延时两秒
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the request is still sent.
            e.printStackTrace();
        }
        MessageData messageData = new MessageData();
        messageData.setCallback(activity);
        messageData.setReqMsg(MessageJsonBuilder.buildVersionedMessage(20091,
                Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), activity.xunSmartApp.getLoginToken(), null));
        activity.xunSmartApp.getLoginToken();
        activity.xunSmartApp.getNetService().sendRequest(messageData);
    }
}
