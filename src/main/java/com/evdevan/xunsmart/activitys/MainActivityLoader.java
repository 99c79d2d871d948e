/*
 * A task that waits two seconds, then builds a request with command 20091, the current GMT key and
 * the network service's session id. It sends that request through the app's network service with
 * the main activity registered as the response callback.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

class MainActivityLoader implements Runnable {
    final MainActivity activity;
    MainActivityLoader(MainActivity activity) {
        this.activity = activity;
    }
    public void run() {
        try {
            // This blocks the running thread for two seconds, so it belongs off the UI thread. An
            // interrupt is only printed, and the request is still sent.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MessageData msgInfo = new MessageData();
        msgInfo.setCallback(activity);
        // The GMT key is a long narrowed by intValue, so any bits above 32 are dropped.
        msgInfo.setReqMsg(MessageJsonBuilder.buildVersionedMessage(20091,
                Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), activity.app3.getNetService().getSessionId(), null));
        activity.app3.getNetService().getSessionId();
        activity.app3.getNetService().sendRequest(msgInfo);
    }
}
