/*
 * Routes system and app broadcasts to NetService, one branch per action. Connectivity changes
 * trigger a reconnect and a data refresh, and the loop and heartbeat alarms check the socket and
 * then reschedule themselves. Offline-message requests build a key range per family for
 * requestMessageRange. Join requests, notice messages, websocket checks and call stop or answer
 * broadcasts go to the service, to the app, or to callHandler as message codes. State is shared
 * with the service through fields such as connected and heartbeatInterval.
 */
package com.evdevan.xunsmart.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class NetEventReceiver extends BroadcastReceiver {
    final NetService service;

    NetEventReceiver(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String action = intent.getAction();
        boolean isConnected = false;
        // The network counts as up only when an active network exists and reports connected. A
        // reconnect happens only if the service is not already connected; the data refresh also
        // needs login state 259 and a non-empty eid.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isConnected = true;
            }
            if (isConnected) {
                if (!this.service.connected) {
                    this.service.reconnect();
                }
                if (this.service.app.getLoginState() == 259 && this.service.app.getUserData().getEid() != null && this.service.app.getUserData().getEid().length() > 0) {
                    this.service.app.refreshData();
                }
            }
        } else if (action.equals("com.evdevan.xunsmart.action.query.groups")) {
            NetService netService = this.service;
            netService.requestFamilyList(netService);
        } else if (action.equals("com.evdevan.xunsmart.loopalarm")) {
            // The loop alarm checks the connection and then schedules the next alarm, so it keeps
            // repeating.
            this.service.checkConnectionHealth();
            this.service.scheduleLoopAlarm();
        } else if (action.equals("com.evdevan.xunsmart.heart.beat.alarm")) {
            // Only a heartbeat that timed out while the service still counts as connected is acted
            // on: past the retry limit the service disconnects, otherwise pending sync runs. In
            // every case the interval is reset to 20000 before the next heartbeat is scheduled.
            if (this.service.isHeartbeatTimeout() && this.service.connected) {
                if (this.service.isRetryExceeded()) {
                    this.service.onDisconnect();
                } else {
                    this.service.runPendingSync();
                }
            }
            this.service.heartbeatInterval = 20000;
            this.service.scheduleHeartbeat();
        } else if (intent.getAction().equals("com.evdevan.xunsmart.action.receive.groupchange")) {
            String stringExtra = intent.getStringExtra("json_msg");
            if (stringExtra != null) {
                MessageJsonBuilder.getPayloadObject((JSONObject) JSONValue.parse(stringExtra));
            }
        } else if (intent.getAction().equals("com.evdevan.xunsmart.action.receive.reqjoingroup")) {
            Log.e("NetService", this.service.app.getTopActivityClassName());
            Log.e("NetService", WelcomeActivity.class.getName());
            String joinRequestJson = intent.getStringExtra("json_msg");
            // While WelcomeActivity is on top, the join request JSON is handed to the app through
            // deferJoinRequest; on any other screen the service handles it at once.
            if (this.service.app.getTopActivityClassName().equals(WelcomeActivity.class.getName())) {
                this.service.app.deferJoinRequest(joinRequestJson);
            } else {
                this.service.handleJoinRequest(joinRequestJson);
            }
        } else if (action.equals("com.evdevan.xunsmart.acion.receive.notice.msg")) {
            String noticeJson = intent.getStringExtra("json_msg");

            if (noticeJson != null) {
                // The payload must hold a string under Key and a JSON object under Value; other
                // types throw ClassCastException at these casts.
                HashMap<String, Object> payloadObject = MessageJsonBuilder.getPayloadObject((JSONObject) JSONValue.parse(noticeJson));
                JSONObject jsonObject = (JSONObject) payloadObject.get("Value");
                this.service.parseNoticeMsg((String) payloadObject.get("Key"), jsonObject);
            }
        } else if (action.equals("com.evdevan.xunsmart.action.get.offline.notice.msg")) {
            // Each family whose stored next content key is not the sentinel string gets two keys
            // under GP/<familyId>/MSG/. One is built from the family's next content key and the
            // other from a fixed string, both converted by TimeUtils.toDescSortKey.
            for (FamilyData familyData : this.service.app.getUserData().getFamilyList()) {
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                if (!this.service.app.getNextContentKey(familyData.getFamilyId()).equals("**********")) {
                    sb.append("GP/").append(familyData.getFamilyId() + "/MSG/");
                    // A family without its own next key takes the one stored on the app. If that
                    // is the sentinel, return leaves onReceive, and the remaining families are
                    // skipped.
                    if (familyData.getNextContentKey() == null) {
                        String familyLastKey = this.service.app.getNextContentKey(familyData.getFamilyId());
                        if (familyLastKey.equals("**********")) {
                            return;
                        }
                        familyData.setNextContentKey(familyLastKey);
                    }
                    sb.append(TimeUtils.toDescSortKey(familyData.getNextContentKey()));
                    sb2.append("GP/").append(familyData.getFamilyId() + "/MSG/").append(TimeUtils.toDescSortKey("21000101010101001"));
                    // The fixed key is passed first and the family's key second.
                    this.service.requestMessageRange(sb2.toString(), sb.toString());
                    // The cache is created on first use. It then maps each family id to the sort
                    // key just requested, replacing any earlier entry.
                    if (this.service.app.getPrefCache() == null) {
                        this.service.app.setPrefCache(new HashMap<String, String>());
                    }
                    this.service.app.getPrefCache().put(familyData.getFamilyId(), TimeUtils.toDescSortKey(familyData.getNextContentKey()));
                }
            }
        } else if (action.equals("com.evdevan.xunsmart.action.check.websocket.state")) {
            LogUtil.info("HYY  receive action = " + action + " isWebSocketOK= " + this.service.connected);
            // Pending sync runs when connected, and also when there is no network at all; only a
            // live network with a disconnected socket leads to reconnect.
            if (!this.service.isNetworkConnected() || this.service.connected) {
                this.service.runPendingSync();
            } else {
                this.service.reconnect();
            }
        } else if (action.equals("com.evdevan.xunsmart.action.iotc.stop.broadcast")) {
            intent.getIntExtra("tutk_talk_time", 0);
            // Stop posts what 4 and answer posts what 2 to callHandler, the same handler
            // TutkResultCallback posts to.
            this.service.callHandler.sendEmptyMessage(4);
        } else if (action.equals("com.evdevan.xunsmart.action.iotc.answer.broadcast")) {
            this.service.callHandler.sendEmptyMessage(2);
        }
    }
}
