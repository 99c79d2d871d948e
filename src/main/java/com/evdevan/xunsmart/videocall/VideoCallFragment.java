/*
 * Shows the focused watch's video-call page inside MainActivity: nickname, battery and online
 * status, a cached snapshot, and title, menu and call buttons whose listeners read the
 * package-visible fields. onCreate captures app, activity and watch, and onCreateView binds views,
 * loads the snapshot, registers a StatusReceiver and wires listeners. Status is requested by
 * queryDeviceStatus; onResponse handles the reply, retries while attempts remain and renders
 * through updateBatteryStatus. Watches where isDevice601 is true and isFirmwareNewerThan(watch,
 * false, "T70") is false hide the status row and send no query.
 */
package com.evdevan.xunsmart.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimeUtils;

import java.io.File;

import net.minidev.json.JSONObject;

public class VideoCallFragment extends Fragment implements JsonResponseCallback {

    /**
     * Package-visible so the listener classes can reach the host activity, app, watch and title
     * view.
     */
    MainActivity mainActivity;
    XunSmartApp app;
    WatchData watch;
    View title;
    private ImageButton userInfoButton;
    private ImageButton menuButton;
    private TextView deviceNameView;
    private TextView deviceStatusView;
    private RelativeLayout deviceStatusLayout;
    private ImageView batteryLevelView;
    private ImageView videoImage;
    private ImageView headView;
    private ImageButton callButton;
    private StatusReceiver statusReceiver;
    /**
     * Attempts left for the status query; onResponse decrements it on result -200. After a reset
     * to 3, three -200 replies in a row (3→2→1→0) mean three sends in all, then offline status.
     */
    private int retryCount = 3;
    /**
     * Starts true so a visibility hint arriving before onCreate, while watch and app are still
     * null, sends nothing; onCreate clears it.
     */
    private boolean loadPending = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.error("fragment:onCreate");
        app = (XunSmartApp) getActivity().getApplication();
        mainActivity = (MainActivity) getActivity();
        // Captured once; the call, status query and receiver all use this object.
        watch = app.getUserData().getFocusWatch();
        loadPending = false;
        retryCount = 3;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_call, container, false);
        LogUtil.error("fragment:onCreateView");
        // initViews must run first: loadWatchImage, setClickListeners and any status reply use the
        // views it binds.
        initViews(view);
        loadWatchImage();
        initReceiver();
        setClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusReceiver.unregister(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.error("fragment:setUservisible:"+getUserVisibleHint()+":"+isVisibleToUser);
        // Each time the page becomes visible after onCreate, the retry budget is reset and a fresh
        // query sent, unless the status row is hidden.
        if (isVisibleToUser && !loadPending) {
            if (watch.isDevice601() && !app.isFirmwareNewerThan(watch, false, "T70")) {
                return;
            } else {
                retryCount = 3;
                queryDeviceStatus();
            }
        }
    }

    private void initViews(View view) {
        title = view.findViewById(R.id.title);
        userInfoButton = view.findViewById(R.id.iv_title_userinfo);
        if (mainActivity.hasBoundWatch()) userInfoButton.setBackgroundResource(R.drawable.btn_title_back_selector);
        menuButton = view.findViewById(R.id.iv_title_menu);
        deviceNameView = view.findViewById(R.id.device_name);
        deviceNameView.setText(watch.getNickname());
        videoImage = view.findViewById(R.id.iv_videocall_img);
        headView = view.findViewById(R.id.iv_videocall_head);
        callButton = view.findViewById(R.id.btn_videocall);
        batteryLevelView = view.findViewById(R.id.iv_battery_level);
        deviceStatusView = view.findViewById(R.id.device_statue);
        deviceStatusLayout = view.findViewById(R.id.device_status_layout);
        // Same firmware test as setUserVisibleHint, so hidden-row devices are never queried.
        if (watch.isDevice601() && !app.isFirmwareNewerThan(watch, false, "T70")) {
            deviceStatusLayout.setVisibility(View.GONE);
        } else {
            retryCount = 3;
            // batteryLevelView and deviceStatusView are already bound above, so a reply can update
            // them.
            queryDeviceStatus();
            deviceStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadWatchImage() {
        // Path is <videoCallDir>/<eid>/<eid>.jpg, e.g. eid "E1" gives .../E1/E1.jpg; with no file
        // the layout's default image stays.
        File file = new File(XunSmartApp.getVideoCallDir() + "/" + watch.getEid() + "/" + watch.getEid() + ".jpg");
        if (file.exists()) {
            BitmapDrawable bd = new BitmapDrawable(app.getResources(), file.getPath());
            videoImage.setBackground(bd);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            videoImage.setLayoutParams(lp);
        }
    }

    private void setClickListeners() {
        userInfoButton.setOnClickListener(new TitleClickListener(this));
        menuButton.setOnClickListener(new SettingClickListener(this));
        callButton.setOnClickListener(new CallClickListener(this));
    }

    private void initReceiver() {
        if (statusReceiver == null) {
            statusReceiver = new StatusReceiver();
            statusReceiver.register(getActivity());
        }
    }

    /**
     * Called by CallClickListener on mobile data; cancel does nothing and confirm starts the call.
     */
    final void showRequestDialog() {
        DialogUtils.createTwoButtonDialog(getActivity(), getString(R.string.prompt),
                getString(R.string.videocall_request_in_mobile),
                new CancelListener(this), getString(R.string.cancel),
                new ConfirmListener(this), getString(R.string.confirm)).show();
    }

    /**
     * Sends sub_action 131 with the user's eid as SEID to the watch, timeout argument 30, this
     * fragment as callback. Without a net service nothing is sent and no reply comes.
     */
    private void queryDeviceStatus() {
        JSONObject playLoad = new JSONObject();
        playLoad.put("sub_action", 131);
        playLoad.put("SEID", app.getUserData().getEid());
        // intValue keeps only the low 32 bits of the GMT key, so large keys wrap to another int.
        int ai = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        if (app.getNetService() != null) {
            app.getNetService().sendWithTimeout(watch.getEid(), ai, playLoad, 30, true, this);
        }
    }

    /**
     * Only replies with CID 30012 are handled; others are ignored.
     */
    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        int cid = (int) response.get("CID");
        int resultCode = MessageJsonBuilder.getResultCode(response);
        if (cid == 30012) {
            JSONObject payload;
            // Every result except -160 enters this branch; -160 shows offline at once, without
            // retry.
            if (resultCode == 1 || resultCode != -160) {
                if (resultCode == -200) {
                    retryCount--;
                    if (retryCount > 0) {
                        queryDeviceStatus();
                    } else {
                        updateBatteryStatus("-1");
                    }
                    return;
                } else {
                    // Any other result reads the PL payload; a missing payload leaves the display
                    // unchanged.
                    payload = (JSONObject) response.get("PL");
                    if (payload == null) {
                        return;
                    }
                }
            } else {
                updateBatteryStatus("-1");
                return;
            }
            // PL must carry battery and SEID as strings for these casts.
            String battery = (String) payload.get("battery");
            String eid = (String) payload.get("SEID");
            // Caches battery and online flag under keys prefixed by the reply's SEID, e.g.
            // "E1device_status_battery".
            app.putEncryptedString(eid + "device_status_battery", battery);
            app.putEncryptedString(eid + "device_status_online", "1");
            updateBatteryStatus(battery);
        }
    }

    /**
     * Null, empty or "-1" means offline and hides the battery icon. Otherwise the parsed number
     * picks an icon bucket: 35 gives battery_level_40, 81 gives battery_level_100, 0 or below
     * gives battery_level_0. A non-numeric string throws NumberFormatException.
     */
    private void updateBatteryStatus(String battery) {
        LogUtil.error("battery:" + battery);
        if (TextUtils.isEmpty(battery) || "-1".equals(battery)) {
            batteryLevelView.setVisibility(View.INVISIBLE);
            deviceStatusView.setText(R.string.device_status_offline);
        } else {
            batteryLevelView.setVisibility(View.VISIBLE);
            deviceStatusView.setText(R.string.device_status_online);
            int batReal = Integer.parseInt(battery);
            if (batReal <= 0) {
                batteryLevelView.setImageResource(R.drawable.battery_level_0);
            } else if (batReal <= 20) {
                batteryLevelView.setImageResource(R.drawable.battery_level_20);
            } else if (batReal <= 40) {
                batteryLevelView.setImageResource(R.drawable.battery_level_40);
            } else if (batReal <= 60) {
                batteryLevelView.setImageResource(R.drawable.battery_level_60);
            } else if (batReal <= 80) {
                batteryLevelView.setImageResource(R.drawable.battery_level_80);
            } else {
                batteryLevelView.setImageResource(R.drawable.battery_level_100);
            }
        }
    }


    /**
     * Registered on the activity context for five app actions; info broadcasts refresh the
     * nickname and the iotc stop broadcast reloads the snapshot.
     */
    private class StatusReceiver extends BroadcastReceiver {

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdevan.xunsmart.action.receive.battery.level.change");
            filter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
            filter.addAction("com.evdevan.xunsmart.action.receive.set.device.info.change");
            filter.addAction("com.evdevan.xunsmart.action.iotc.stop.broadcast");
            filter.addAction("com.evdevan.xunsmart.action.device.status.battery");
            context.registerReceiver(this, filter);
        }

        /**
         * Android throws IllegalArgumentException for a receiver that is not registered, so this
         * must follow register.
         */
        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evdevan.xunsmart.action.device.status.battery".equals(intent.getAction()) || "com.evdevan.xunsmart.action.receive.battery.level.change".equals(intent.getAction())) {


            } else if ("com.evdevan.xunsmart.action.receive.get.device.info".equals(intent.getAction()) ||
                    "com.evdevan.xunsmart.action.receive.set.device.info.change".equals(intent.getAction())) {
                deviceNameView.setText(watch.getNickname());
            } else if ("com.evdevan.xunsmart.action.iotc.stop.broadcast".equals(intent.getAction())) {
                // Same path and stretch as loadWatchImage; if no file exists, the current image
                // stays.
                File file = new File(XunSmartApp.getVideoCallDir() + "/" + watch.getEid() + "/" + watch.getEid() + ".jpg");
                if (file.exists()) {
                    BitmapDrawable bd = new BitmapDrawable(app.getResources(), file.getPath());
                    videoImage.setBackground(bd);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    videoImage.setLayoutParams(lp);
                }
            }
        }
    }

}
