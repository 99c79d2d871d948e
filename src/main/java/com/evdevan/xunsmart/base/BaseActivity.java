/*
 * Serves as the base screen that listens for share-query broadcasts and shows a family-request
 * dialog when a pending request arrives. The receiver is registered in onCreate and unregistered
 * in onDestroy, so these two calls must stay paired. Receiver, dialog listeners and callbacks
 * reach back into this activity through package fields: sharedRequestsLoaded gates repeat queries,
 * and currentActivityName tells AcceptCallback which screen is in front. onResponse handles the
 * user-info reply requested by queryUserInfoDelayed and picks the next screen.
 */
package com.evdevan.xunsmart.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.dorralin.VTBRNoU3dActivity;
import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.DevicesListActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.ConfirmDialog;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements JsonResponseCallback {
    public XunSmartApp app;
    private ConfirmDialog confirmDialog;
    String currentActivityName;
    /**
     * Set true by SharedRequestsCallback when a query reply arrives; while true, broadcasts skip
     * the query. Reset when a dialog opens or either dialog button is pressed.
     */
    boolean sharedRequestsLoaded = false;
    BroadcastReceiver shareReceiver = new ShareDeviceReceiver(this);

    /**
     * The request runs on a new thread that waits about two seconds first; this activity is
     * registered as the reply callback, so the answer comes to onResponse.
     */
    public void queryUserInfoDelayed() {
        Thread task = new Thread(new DelayedUserQueryRunnable(this));
        task.start();
    }

    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.query_sharedevices");
        registerReceiver(this.shareReceiver, filter);
    }

    public void unregisterShareReceiver() {
        unregisterReceiver(this.shareReceiver);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (XunSmartApp) getApplication();
        registerShareReceiver();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
    }

    protected void onResume() {
        super.onResume();
        // Recorded on every resume so AcceptCallback can tell which screen is showing.
        currentActivityName = getClass().getSimpleName();
    }

    void showAddFamilyDialog(Activity context, SharedRequest request) {
        // Only one request dialog is shown at a time
        if (this.confirmDialog == null || !this.confirmDialog.isShowing()) {
            sharedRequestsLoaded = false;
            String message = request.getSender() + "\n是否允许添加家人";
            this.confirmDialog = new ConfirmDialog(context, "家长请求", message, new RejectClickListener(this, context, request), new AcceptClickListener(this, context, request));
            // Back key and outside touches do not dismiss the dialog, so the user has to choose
            // accept or reject.
            this.confirmDialog.setCancelable(false);
            this.confirmDialog.setCanceledOnTouchOutside(false);
            this.confirmDialog.show();
        }
    }

    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        // CID is read as an Integer; replies with any CID other than 20092 are ignored.
        int CID = (int) responseBody.get("CID");
        int resultCode = MessageJsonBuilder.getResultCode(responseBody);
        if (CID == 20092) {
            if (resultCode == 1) {
                Log.i("dev", "respMsg==" + responseBody.toString());
                this.app.parseFamilyList(MessageJsonBuilder.getPayloadArray(responseBody));
                this.app.setDataReady(false);
                XunSmartApp application = this.app;
                application.putEncryptedString("current_user_reflect_id", this.app.getUserData().getUid());
                Log.i("dev", "baseActivity --getWatchList.size==" + this.app.getUserData().getWatchList().size());
                // With no license, exactly one watch opens MainActivity and any other count (0 or
                // 3) opens DevicesListActivity; with a license, one or more watches open
                // DevicesListActivity and zero opens VTBRNoU3dActivity. Each branch finishes this
                // screen.
                if (TextUtils.isEmpty(this.app.getLicense())) {
                    if (this.app.getUserData().getWatchList().size() == 1) {
                        this.startActivity(new Intent(this, MainActivity.class));
                        this.finish();
                        Log.i("dev", "finish1");
                    } else {
                        this.startActivity(new Intent(this, DevicesListActivity.class));
                        this.finish();
                        Log.i("dev", "finish2");
                    }
                } else if (this.app.getUserData().getWatchList().size() >= 1) {
                    this.startActivity(new Intent(this, DevicesListActivity.class));
                    this.finish();
                    Log.i("dev", "finish2");
                } else {
                    this.startActivity(new Intent(this, VTBRNoU3dActivity.class));
                    this.finish();
                    Log.i("dev", "finish1");
                }
            } else {
                // A result code other than 1 only shows a retry toast and leaves this screen open.
                ToastUtils.showToast(this, "获取失败，请重试");
            }

        }
    }
}
