/*
 * Waits two seconds, then sends a versioned request of type 20091 with the login token through the
 * net service, with the setting screen as the reply callback.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

class DeviceSettingSyncTask implements Runnable {
    final DeviceSettingActivity activity;

    DeviceSettingSyncTask(DeviceSettingActivity deviceSettingActivity) {
        this.activity = deviceSettingActivity;
    }

    @Override
    public void run() {
        try {
            // Blocks whichever thread runs this task. An interrupt is only logged, and the request
            // is still sent.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MessageData messageData = new MessageData();
        messageData.setCallback(this.activity);
        // The current GMT time key is parsed as a long and narrowed to int before it goes into the
        // message.
        messageData.setReqMsg(MessageJsonBuilder.buildVersionedMessage(20091, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), this.activity.app.getLoginToken(), (Object) null));
        this.activity.app.getLoginToken();
        this.activity.app.getNetService().sendRequest(messageData);
    }
}
