/*
 * Waits delayMillis, then builds a versioned request with command 20091, a value from
 * TimeUtils.getNowGmtKey and the login token. It sends the request through the app's NetService
 * with the activity as the response callback. Because of Thread.sleep it must run off the UI
 * thread.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

class DelayedBindRunnable implements Runnable {
    final BindNewActivity activity;
    final long delayMillis;

    DelayedBindRunnable(BindNewActivity bindNewActivity, long delay) {
        this.activity = bindNewActivity;
        this.delayMillis = delay;
    }

    @Override
    public void run() {
        try {
            // An interrupt only prints the stack trace, and the request is still sent right away.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MessageData md = new MessageData();
        md.setCallback(activity);
        // The key is narrowed to int with intValue, which keeps only its low 32 bits.
        md.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                20091, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(),
                activity.app.getLoginToken(), null));
        activity.app.getLoginToken();
        activity.app.getNetService().sendRequest(md);
    }
}
