/*
 * Watches for the share-query broadcast, shows at most one confirm dialog per incoming share
 * request, and handles the JSON reply to the delayed message request. A broadcast travels through
 * ShareQueryReceiver, SharedRequestCallback and ShowRequestRunnable to showInviteDialog, whose
 * buttons send an accept or reject reply. An accepted reply can call initUdidType, which sends
 * message 20091 from a worker thread; onResponse then opens another screen based on the license
 * and the watch count.
 */
package com.dorralin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorralin.BRBaseActivity;
import com.dorralin.VTBRNoU3dActivity;
import com.lanvirel.common.share.SharedRequest;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.DevicesListActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.ConfirmDialog;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;

public class BRMainNoU3dActivity extends BRBaseActivity implements JsonResponseCallback {

    private static final String TAG = BRMainNoU3dActivity.class.getSimpleName();
    /**
     * Created together with the activity, but registered only by showMainLayout in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver queryReceiver = new ShareQueryReceiver(this);
    public XunSmartApp xunSmartApp;
    /**
     * Set once a query result arrives, which makes later query broadcasts skip; cleared when the
     * dialog is built and by either button, so the next broadcast queries again.
     */
    boolean sharedRequestsLoaded = false;
    /**
     * AcceptCallback checks this for the text MainActivity after an accept reply.
     */
    String pendingTarget;

    public void initUdidType() {
        Thread thread = new Thread(new RequestMessageRunnable(this));
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xunSmartApp = (XunSmartApp) this.getApplication();
        showMainLayout();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterQueryReceiver();
    }



    /**
     * Only registers the query receiver; unregisterQueryReceiver undoes this in onDestroy.
     */
    public void showMainLayout() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.query_sharedevices");
        this.registerReceiver(queryReceiver, intentFilter);
    }

    public void unregisterQueryReceiver() {
        this.unregisterReceiver(queryReceiver);
    }

    @Override
    protected void updatePlaybackState(int type, int highType) {
        LogUtil.i(TAG, "index=" + type + ", type=" + highType);
    }

    private ConfirmDialog shareDialog;

    void showInviteDialog(final Activity activity, final SharedRequest request) {
        // A request that arrives while a dialog is showing is dropped, not queued.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        sharedRequestsLoaded = false;
        String message = request.getSender() + "\n是否允许添加家人";
        shareDialog = new ConfirmDialog(activity, "家长请求", message,
                new RejectClickListener(this, activity, request),
                new AcceptClickListener(this, activity, request));
        // Back presses and outside touches do not dismiss the dialog; the buttons answer the
        // request.
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // The cast expects CID to be present as an Integer. Only command 20092 is handled, and
        // other commands are ignored.
        int cmd = (int) response.get("CID");
        int resultCode = MessageJsonBuilder.getResultCode(response);

        if (cmd == 20092) {
            if (resultCode == 1) { // 请求成功
                Log.i("cui", "respMsg==" + response.toString());
                xunSmartApp.parseFamilyList(MessageJsonBuilder.getPayloadArray(response));
                xunSmartApp.setDataReady(false);
                xunSmartApp.putEncryptedString("current_user_reflect_id", xunSmartApp.getUserData().getUid());
                Log.i("cui", "baseActivity --getWatchList.size==" + xunSmartApp.getUserData().getWatchList().size());
                // With a license, one or more watches opens the device list and zero opens the
                // reading activity; without one, exactly one watch opens the main screen and any
                // other count opens the device list. Every branch finishes this activity.
                if (!TextUtils.isEmpty(xunSmartApp.getLicense())) {
                    if (xunSmartApp.getUserData().getWatchList().size() >= 1) {
                        startActivity(new Intent(BRMainNoU3dActivity.this, DevicesListActivity.class));
                        finish();
                        Log.i("cui", "finish2");
                    } else {
                        startActivity(new Intent(BRMainNoU3dActivity.this, VTBRNoU3dActivity.class));
                        finish();
                        Log.i("cui", "finish1");
                    }
                } else {
                    if (xunSmartApp.getUserData().getWatchList().size() == 1) {
                        startActivity(new Intent(BRMainNoU3dActivity.this, MainActivity.class));
                        finish();
                        Log.i("cui", "finish1");
                    } else {
                        startActivity(new Intent(BRMainNoU3dActivity.this, DevicesListActivity.class));
                        finish();
                        Log.i("cui", "finish2");
                    }
                }

            } else {
                ToastUtils.showToast(this, "获取失败，请重试");
            }
        }
    }
}
