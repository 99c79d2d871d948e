/*
 * Handles two broadcasts that carry a JSON reply in the json_msg extra, and moves
 * BindResultActivity's bind flow forward by writing its fields and calling its methods. A
 * join-group reply reports whether the admin accepted or ignored the request. A join-watch reply
 * can report a rejection, success, an offline peer, or admin details that set up the waiting
 * screen. Most outcomes apply only while bindState is 1, and writing 0 there records a final
 * result. So a reply that arrives after the countdown timeout has set 0 is ignored by those
 * branches.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class BindResultReceiver extends BroadcastReceiver {
    final BindResultActivity activity;

    BindResultReceiver(BindResultActivity bindResultActivity) {
        super();
        this.activity = bindResultActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug(BindResultActivity.TAG+"  onReceive action: "+action);
        // Here the result code is read from the PL object, whereas the join-watch branch reads it
        // from the root object.
        if ("com.evdevan.xunsmart.action.receive.resojoingroup".equals(action)) {
            JSONObject pl = (JSONObject) ((JSONObject) JSONValue.parse(intent.getStringExtra("json_msg"))).get("PL");
            int resultCode = MessageJsonBuilder.getResultCode(pl);
            if (resultCode == 1) {
                //admin accept bind request
                if (this.activity.bindState == 1) {
                    String gid = (String) pl.get("GID");
                    MessageData messageData = new MessageData();
                    messageData.setCallback(this.activity);
                    BindResultActivity bindResultActivity = this.activity;
                    // Acceptance applies only while the request is pending, and the statistics
                    // event name depends on whether the target is a new watch.
                    bindResultActivity.onBindAccepted(bindResultActivity.appContext.getUserData().getNickname());
                    MiStatInterface.recordCalculateEvent("bind",this.activity.isNewWatch()?"bindanswer_watch_accept":"bindanswer_admin_accept",1);
                }
            }else if(resultCode==0){
                //admin ignore bind request
                if (this.activity.bindState == 1) {
                    // Builds, for example, 管理员(label+nick) followed by the ignore text; the
                    // bracketed part is left out when no admin nickname is known.
                    StringBuffer sb = new StringBuffer();
                    sb.append("管理员");
                    if(this.activity.adminNick!=null){
                        sb.append("(");
                        sb.append(this.activity.accountLabel);
                        sb.append(this.activity.adminNick);
                        sb.append(")");
                    }
                    sb.append(this.activity.getText(R.string.bind_result_ignore));
                    this.activity.resultMessage = new String(sb.toString());
                    // Setting bindState to 0 makes later replies skip every branch guarded by the
                    // pending check.
                    this.activity.bindState = 0;
                    this.activity.showBindResult();
                    MiStatInterface.recordCalculateEvent("bind","bindanswer_admin_ignore",1);
                }
            }
            // Waiting ends on every join-group reply, whatever its code, even when the result
            // above was not applied.
            this.activity.finishWaiting();
        } else if ("com.evdevan.xunsmart.action.receive.join.watch.resp".equals(action)) {
            //join watch request result
            JSONObject rootObj2 = (JSONObject) JSONValue.parse(intent.getStringExtra("json_msg"));
            JSONObject pl = (JSONObject) rootObj2.get("PL");
            int resultCode = MessageJsonBuilder.getResultCode(rootObj2);
            // -156 is a rejection, and its wording depends on the sdt value inside PL.
            if (resultCode == -156) {
                if (this.activity.bindState == 1) {
                    StringBuffer sb = new StringBuffer();
                    try {
                        // A missing PL or sdt, or an sdt that is not an Integer, throws here and
                        // falls into the catch.
                        int sdt = (Integer) ((JSONObject) rootObj2.get("PL")).get("sdt");
                        // An sdt of 0 names the child computer and uses the ignore1 text; any
                        // other value uses the admin wording.
                        if (sdt == 0) {
                            sb.append("儿童电脑");
                            if(this.activity.adminNick!=null){
                                sb.append("(");
                                sb.append(this.activity.accountLabel);
                                sb.append(this.activity.adminNick);
                                sb.append(")");
                            }
                            sb.append(this.activity.getText(R.string.bind_result_ignore1));
                        } else {
                            sb.append("管理员");
                            if(this.activity.adminNick!=null){
                                sb.append("(");
                                sb.append(this.activity.accountLabel);
                                sb.append(this.activity.adminNick);
                                sb.append(")");
                            }
                            sb.append(this.activity.getText(R.string.bind_result_ignore));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A fresh buffer drops anything appended before the exception; the admin
                        // wording then serves as the fallback.
                        sb = new StringBuffer();
                        sb.append("管理员");
                        if(this.activity.adminNick!=null){
                            sb.append("(");
                            sb.append(this.activity.accountLabel);
                            sb.append(this.activity.adminNick);
                            sb.append(")");
                        }
                        sb.append(this.activity.getText(R.string.bind_result_ignore));
                    }
                    this.activity.resultMessage = new String(sb.toString());
                    this.activity.bindState = 0;
                    this.activity.showBindResult();
                    MiStatInterface.recordCalculateEvent("bind","bindanswer_admin_ignore",1);
                }
            } else if (resultCode == 1) {
                // Success does not check bindState. It locks the action button behind a progress
                // label, stores the EID and asks the activity to fetch the device information.
                JSONObject result_data_obj = (JSONObject) rootObj2.get("PL");
                this.activity.actionButton.setText("正在获取儿童电脑信息．．．");
                this.activity.actionButton.setEnabled(false);
                this.activity.eid = (String) result_data_obj.get("EID");
                this.activity.requestWatchInfo();
            } else if (resultCode == -160) {
                // -160 reports an offline peer. The server's Msg is used when present, and a fixed
                // offline text is used otherwise.
                String msg = (String) rootObj2.get("Msg");
                if (msg == null) {
                    msg = "对方不在线";
                }
                this.activity.resultMessage = new String(msg);
                this.activity.bindState = 0;
                // A message containing 管理员 records the admin-offline reason. Any other text marks
                // the device as offline and shows the result.
                if (msg.contains("管理员")) {
                    this.activity.failReason = this.activity.getString(R.string.bind_result_fail_by_admin_offline);
                } else {
                    this.activity.deviceOffline = true;
                    this.activity.failReason = this.activity.getString(R.string.bind_result_fail_by_device_offline);
                    this.activity.showBindResult();
                }
            } else if (resultCode == -171) {
                // -171 carries the admin's profile in PL; with no PL, nothing changes.
                JSONObject plDataObj = (JSONObject) rootObj2.get("PL");
                if (plDataObj != null) {
                    this.activity.sdt = (Integer) plDataObj.get("sdt");
                    this.activity.deviceType = (String) plDataObj.get("deviceType");
                    this.activity.adminNick = (String) plDataObj.get("nick");
                    this.activity.adminPhone =
                            (String) plDataObj.get("phone");
                    this.activity.adminAccountId = (String) plDataObj.get("xmacc");
                    this.activity.adminRelation = (String) plDataObj.get("cw");
                    String account =
                            (String) plDataObj.get("acct");
                    // The label goes before the nickname in later texts. weixin maps to the WeChat
                    // label, exactly qq or QQ maps to the QQ label, and any other non-empty value,
                    // such as Qq, maps to the Xiaomi label. A null or empty value keeps the
                    // previous label.
                    if (account !=
                            null && account.length() > 0) {
                        if (account.equals("weixin")) {
                            this.activity.accountLabel = "微信账号昵称：";
                        } else if (!account.equals("qq") && !account.equals("QQ")) {
                            this.activity.accountLabel = "小米账号昵称：";
                        } else {
                            this.activity.accountLabel = "QQ账号昵称：";
                        }
                    }
                    // A new watch shows no admin prompt. While the request is pending, sdt is
                    // stored under the message's SN in the shared extra map, both as strings, and
                    // then the bind status is updated.
                    if (this.activity.isNewWatch()) {
                        if (this.activity.bindState == 0) {
                            return;
                        }
                        this.activity.appContext.getExtraMap().put("" + ((Integer) rootObj2.get("SN")), "" + this.activity.sdt);
                        this.activity.updateBindStatus(true);
                        return;
                    }
                    // One builder makes two texts. First comes the send notice with the optional
                    // bracketed account; after clearing, it makes the accept notice, which starts
                    // with the nickname or 管理员.
                    StringBuilder sbMessageB = new StringBuilder();
                    sbMessageB.append(this.activity.getText(R.string.guide_req_send_admin));
                    if (this.activity.adminNick != null) {
                        sbMessageB.append("(");
                        sbMessageB.append(this.activity.accountLabel);
                        sbMessageB.append(this.activity.adminNick);
                        sbMessageB.append(")");
                    }
                    this.activity.guideSendMessage = new
                            String(sbMessageB.toString());
                    sbMessageB.delete(0, sbMessageB.length());
                    if (this.activity.adminNick != null) {
                        sbMessageB.append(this.activity.adminNick);
                    } else {
                        sbMessageB.append("管理员");
                    }
                    sbMessageB.append(this.activity.getText(R.string.guide_admin_accept));
                    this.activity.guideAcceptMessage = new String(sbMessageB.toString());
                    String strMessageDetail = "";
                    // The detail is the relation plus the bracketed account when the nickname is
                    // known, and empty otherwise. It fills the send_admin_ok_info placeholder
                    // before the waiting view is shown.
                    if (this.activity.adminNick != null) {
                        strMessageDetail = this.activity.adminRelation + "(" + this.activity.accountLabel + this.activity.adminNick + ")";
                    }
                    this.activity.sendInfoText.setText(this.activity.getString(R.string.send_admin_ok_info, new Object[]{strMessageDetail}));
                    this.activity.showWaitingView();
                }
            }
        }
    }
}
