/*
 * Settings screen for the signed-in user. It shows the nickname and avatar, two on/off preferences
 * stored as encrypted "0"/"1" strings, cache clearing, feedback, about and an app update row.
 * onCreate runs in a fixed order: it finds the views, reads preferences, builds the loading dialog
 * and starts the state task, attaches listeners, registers a receiver for device-info, head-image,
 * upgrade and download-complete broadcasts, and then checks the launching intent for an update
 * request. The update row's state text doubles as the update state: a click acts only on the
 * new-version or install text, and startUpdate picks a toast, a dialog or a direct download. Tasks
 * are cancelled in onPause, and the receiver is unregistered in onDestroy.
 */
package com.evdevan.xunsmart.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.MyUserData;
import com.evdevan.xunsmart.utils.BitmapUtils;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.MioAsyncTask;
import com.evdevan.xunsmart.utils.SystemUpdateUtils;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.view.CustomSettingView;
import com.evdevan.xunsmart.view.LoadingDialog;

import java.io.File;

import net.minidev.json.JSONObject;

import org.json.JSONException;

public class UserInfoActivity extends NormalActivity implements View.OnClickListener {
    /**
     * Built and initialised in initData, with a callback object that refers back to this activity.
     */
    LoadingDialog dialog;
    /**
     * Set from the id returned by enqueueDownload in downloadApk.
     */
    long downloadId;
    /**
     * Any running task is cancelled before a new one replaces it, and again when the screen
     * pauses.
     */
    private MioAsyncTask<String, String, String> infoTask;
    /**
     * Holds the task started by startUpdateTask, which is cancelled under the same rules as
     * infoTask.
     */
    private MioAsyncTask<String, String, String> updateTask;
    private TextView titleText;
    private ImageButton backButton;
    TextView usernameText;
    ImageView headImage;
    private RelativeLayout userInfoLayout;
    private Button logoutButton;
    private ImageView newMessageNoticeSwitch;
    private CustomSettingView newMessageNoticeSetting;
    private ImageView downloadWifiSwitch;
    private CustomSettingView downloadWifiSetting;
    CustomSettingView clearCacheSetting;
    private CustomSettingView feedBackSetting;
    private CustomSettingView appUpdateSetting;
    private CustomSettingView appAboutSetting;
    MyUserData userData;
    /**
     * "0" means off; any other stored value shows the switch as on.
     */
    private String newMsgNoticeState;
    private String downloadWifiOnlyState;
    private BroadcastReceiver updateReceiver;
    /**
     * Once true, tapping clear cache only shows a toast instead of opening the confirm dialog
     * again; nothing in this class sets it.
     */
    boolean cacheCleared;

    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.backButton = (ImageButton) findViewById(R.id.iv_title_back);
        this.logoutButton = (Button) findViewById(R.id.btn_logout);
        this.userInfoLayout = (RelativeLayout) findViewById(R.id.layout_user_info);
        this.usernameText = (TextView) findViewById(R.id.tv_username);
        this.headImage = (ImageView) findViewById(R.id.iv_head);
        this.newMessageNoticeSwitch = (ImageView) findViewById(R.id.new_message_notice_onoff);
        this.newMessageNoticeSetting = (CustomSettingView) findViewById(R.id.new_message_notice);
        this.downloadWifiSwitch = (ImageView) findViewById(R.id.download_onlywifi_onoff);
        this.downloadWifiSetting = (CustomSettingView) findViewById(R.id.download_onlywifi);
        this.clearCacheSetting = (CustomSettingView) findViewById(R.id.layout_clear_cache);
        this.clearCacheSetting.setClickable(false);
        this.feedBackSetting = (CustomSettingView) findViewById(R.id.layout_feed_back);
        this.appUpdateSetting = (CustomSettingView) findViewById(R.id.layout_app_update);
        this.appAboutSetting = (CustomSettingView) findViewById(R.id.layout_app_about);
    }

    /**
     * When installDownloadedApp(false) returns true, the row shows the install text. Otherwise the
     * event is logged, a checksum-failure toast is shown and the row falls back to the new-version
     * text, so a later tap on the row starts the update again.
     */
    final void checkDownloadedApk() {
        if (SystemUpdateUtils.getInstance(this.app).installDownloadedApp(false)) {
            this.appUpdateSetting.setState(getString(R.string.app_install));
            this.appUpdateSetting.setRedPointVisible(true);
            return;
        }
        this.app.onLogoutEvent("SystemUpdate : UpdateHandler UPDATE_DOWN_APP_OK - new APP check md5 error.");
        ToastUtils.showToast(this, getString(R.string.new_ver_md5check_fail));
        this.appUpdateSetting.setState(getString(R.string.app_have_newversion));
        this.appUpdateSetting.setRedPointVisible(true);
    }

    private void showClearCacheDialog() {
        // The two listeners receive this activity so that their buttons can act on its state.
        DialogUtils.createTwoButtonDialog(this, getString(R.string.clear_cache_dialog_title), getString(R.string.clear_cache_dialog_content), new UserInfoIgnoreClickListener(this), getString(R.string.cancel), new UserInfoEditClickListener(this), getString(R.string.confirm)).show();
    }

    private void showLogoutDialog() {
        DialogUtils.createTwoButtonDialog(this, getString(R.string.prompt), getString(R.string.logout_really), new UserInfoCancelClickListener(this), getText(R.string.cancel).toString(), new UserInfoLogoutClickListener(this), getText(R.string.confirm).toString()).show();
    }

    final void sendDeviceInfoRequest() {
        // The request carries no callback.
        MessageData msg = new MessageData();
        msg.setCallback(null);
        // intValue keeps only the low 32 bits, so a key beyond int range wraps instead of
        // throwing.
        int sn = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        JSONObject json = new JSONObject();
        json.put("CID", 10021);
        // SID is left out entirely when there is no login token.
        if (this.app.getLoginToken() != null) {
            json.put("SID", this.app.getLoginToken());
        }
        json.put("SN", sn);
        msg.setReqMsg(json);
        this.app.getNetService().sendRequest(msg);
    }

    final void showUpdateDialog() {
        // These defaults apply when no update info is cached: description stays null and force
        // stays -1.
        String description = null;
        String updateInfoStr = this.app.getEncryptedString("app_update.info", null);
        int force = -1;
        if (updateInfoStr != null) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(updateInfoStr);
                description = (String) json.get("description");
                // If "description" parses but "force" is missing, getInt throws, and the parsed
                // description is kept with force still -1.
                force = json.getInt("force");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.app.onLogoutEvent("SystemUpdate : app Force Update is " + force);
        // Only force == 1 opens the single-button dialog with no "later" option; 0, -1 or any
        // other value gets the two-button dialog.
        if (force == 1) {
            DialogUtils.showDialogActivity(this, getString(R.string.new_ver_update_title_special), description, null, null, new UserInfoActionListener(this), getText(R.string.update_now).toString());
        } else {
            DialogUtils.createTwoButtonDialog(this, getString(R.string.new_ver_update_title), description, new UserInfoNoOpListener(this), getText(R.string.update_later).toString(), new UserInfoClickListener2(this), getText(R.string.update_now).toString()).show();
        }
    }

    final void checkUpdateState() {
        // A positive result means an update is available. The row first shows the new-version text
        // and switches to the install text if installDownloadedApp(true) succeeds; the red point
        // stays on in both cases.
        if (SystemUpdateUtils.getInstance(this.app).showUpdateDialog(this, false) > 0) {
            this.appUpdateSetting.setState(getString(R.string.app_have_newversion));
            if (SystemUpdateUtils.getInstance(this.app).installDownloadedApp(true)) {
                this.appUpdateSetting.setState(getString(R.string.app_install));
            }
            this.appUpdateSetting.setRedPointVisible(true);
            return;
        }
        this.appUpdateSetting.setState(getString(R.string.app_already_newversion));
        this.appUpdateSetting.setRedPointVisible(false);
    }

    /**
     * Rebuilds every label and switch from the fields. onResume calls it, and so does each toggle
     * after saving, so the fields are the single source for what is shown.
     */
    private void refreshViews() {
        this.titleText.setText(R.string.userinfo_title);
        this.newMessageNoticeSetting.setClickable(false);
        this.newMessageNoticeSetting.setIvArrow(null);
        this.downloadWifiSetting.setClickable(false);
        this.downloadWifiSetting.setIvArrow(null);
        this.clearCacheSetting.setIvArrow(null);
        this.appUpdateSetting.setIvArrow(null);
        this.usernameText.setText(this.userData.getNickname());
        // The avatar is loaded for the user's head path and eid, then masked with the head_2
        // shape.
        BitmapUtils.setMaskedImage(this.headImage, R.drawable.head_2, this.app.loadAvatarDrawable(getResources(), this.userData.getHeadPath(), this.userData.getEid(), R.drawable.relation_custom, true));
        if ("0".equals(this.newMsgNoticeState)) {
            this.newMessageNoticeSwitch.setImageResource(R.drawable.switch_off);
        } else {
            this.newMessageNoticeSwitch.setImageResource(R.drawable.switch_on);
        }
        if ("0".equals(this.downloadWifiOnlyState)) {
            this.downloadWifiSwitch.setImageResource(R.drawable.switch_off);
        } else {
            this.downloadWifiSwitch.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                showLogoutDialog();
                return;
            case R.id.download_onlywifi_onoff:
                // Toggles between "0" and "1" (any value other than "0" becomes "0"), stores the
                // result, then redraws.
                if ("0".equals(this.downloadWifiOnlyState)) {
                    MiStatInterface.recordCountEvent("ButtonClick", getString(R.string.statistics_open_wifi_on));
                    this.downloadWifiOnlyState = "1";
                } else {
                    MiStatInterface.recordCountEvent("ButtonClick", getString(R.string.statistics_open_wifi_off));
                    this.downloadWifiOnlyState = "0";
                }
                this.app.putEncryptedString("download_onlywifi_onoff", this.downloadWifiOnlyState);
                refreshViews();
                return;
            case R.id.iv_title_back:
                finish();
                return;
            case R.id.layout_app_about:
                startActivity(new Intent(this, AppAboutActivity.class));
                return;
            case R.id.layout_app_update:
                // Taps while the row shows the downloading or up-to-date text do nothing, so one
                // download cannot be enqueued twice from here.
                if (getString(R.string.app_have_newversion).equals(this.appUpdateSetting.getState()) || getString(R.string.app_install).equals(this.appUpdateSetting.getState())) {
                    startUpdate(true);
                    return;
                }
                return;
            case R.id.layout_clear_cache:
                MiStatInterface.recordCountEvent("ButtonClick", getString(R.string.statistics_clear_cache));
                // The dialog is shown only the first time; after clearing, the toast replaces it.
                if (this.cacheCleared) {
                    ToastUtils.showToast(this, getString(R.string.clear_cache_success_already));
                    return;
                } else {
                    showClearCacheDialog();
                    return;
                }
            case R.id.layout_feed_back:
                startActivity(new Intent(this, HelpWebActivity.class));
                return;
            case R.id.layout_user_info:
                startActivity(new Intent(this, AccountManagerActivity.class));
                return;
            case R.id.new_message_notice_onoff:
                if ("0".equals(this.newMsgNoticeState)) {
                    this.newMsgNoticeState = "1";
                } else {
                    this.newMsgNoticeState = "0";
                }
                this.app.putEncryptedString("new_msg_notice_onoff", this.newMsgNoticeState);
                refreshViews();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // The views must be found before initData and setClickListeners use them. The receiver is
        // registered before handleUpdateIntent, which may start a download.
        initViews();
        initData();
        setClickListeners();
        registerUpdateReceiver();
        handleUpdateIntent(getIntent());
        requestDeviceDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerUpdateReceiver in onCreate; each registration is undone exactly
        // once.
        unregisterReceiver(this.updateReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) may interrupt the running tasks. onResume does not restart them; it only
        // redraws the views.
        if (this.infoTask != null) {
            this.infoTask.cancel(true);
        }
        if (this.updateTask != null) {
            this.updateTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    final void downloadApk() {
        String url = SystemUpdateUtils.getInstance(this.app).getUpdateInfoField("downloadUrl");
        this.app.onLogoutEvent("SystemUpdate : app download url " + url);
        // Any earlier file at this fixed path is deleted first, so the download writes to the same
        // name each time.
        File file = new File(XunSmartApp.getAppDir(), "XunSmart.apk");
        if (file.exists()) {
            file.delete();
        }
        this.downloadId = SystemUpdateUtils.enqueueDownload(this, url, file);
        // The downloading text makes later taps on the update row do nothing until the state text
        // changes.
        this.appUpdateSetting.setState(getString(R.string.app_newversion_downloading));
        this.appUpdateSetting.setRedPointVisible(true);
    }

    final void startUpdateTask() {
        if (this.updateTask != null) {
            this.updateTask.cancel(true);
        }
        // Any previous task is cancelled first, so at most one is held in updateTask.
        this.updateTask = new ClearCacheTask(this);
        this.updateTask.execute(new String[0]);
    }

    private void startInfoTask() {
        if (this.infoTask != null) {
            this.infoTask.cancel(true);
        }
        this.infoTask = new UserInfoStateTask(this);
        this.infoTask.execute(new String[0]);
    }

    private void initData() {
        this.userData = this.app.getUserData();
        // Both preferences default to "0", so on a fresh install the switches show as off.
        this.newMsgNoticeState = this.app.getEncryptedString("new_msg_notice_onoff", "0");
        this.downloadWifiOnlyState = this.app.getEncryptedString("download_onlywifi_onoff", "0");
        this.dialog = new LoadingDialog(this, R.style.Theme_DataSheet, new UserInfoCallback(this));
        // initView runs here, before anything can show the dialog.
        this.dialog.initView();
        startInfoTask();
    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
        this.userInfoLayout.setOnClickListener(this);
        this.newMessageNoticeSwitch.setOnClickListener(this);
        this.downloadWifiSwitch.setOnClickListener(this);
        this.clearCacheSetting.setOnClickListener(this);
        this.feedBackSetting.setOnClickListener(this);
        this.appUpdateSetting.setOnClickListener(this);
        this.appAboutSetting.setOnClickListener(this);
    }

    private void registerUpdateReceiver() {
        this.updateReceiver = new UserInfoReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // These four actions are all delivered to a single UserInfoReceiver bound to this
        // activity.
        intentFilter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
        intentFilter.addAction("action.downlaod.headimg.ok");
        intentFilter.addAction("com.evdevan.xunsmart.action.upgrade.result");
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(this.updateReceiver, intentFilter);
    }

    public void requestDeviceDetail() {
        // Asks the network service for member info keyed by the user's eid; onCreate calls it
        // last.
        this.app.getNetService().requestMemberInfo(this.userData.getEid());
    }

    private void handleUpdateIntent(Intent intent) {
        // An extra of 1 starts an automatic, non-manual update. Any other value, including a
        // missing extra (-1), refreshes the row and starts a background update check.
        if (intent.getIntExtra("SystemUpdateType", -1) == 1) {
            startUpdate(false);
        } else {
            checkUpdateState();
            SystemUpdateUtils.getInstance(this.app).startUpdateCheck(this, false);
        }
    }

    private void startUpdate(boolean manually) {
        // A package that has already been downloaded and can be installed skips the download path
        // and only shows the install state.
        if (SystemUpdateUtils.getInstance(this.app).installDownloadedApp(false)) {
            this.appUpdateSetting.setState(getString(R.string.app_install));
            this.appUpdateSetting.setRedPointVisible(true);
            return;
        }
        // The message joins the size field from the cached update info with a suggestion text, for
        // example "size" + "12MB" + suggestion.
        String msg = getString(R.string.new_ver_size) + SystemUpdateUtils.getInstance(this.app).getUpdateInfoField("size") + getString(R.string.new_ver_download_suggest_wifi);
        String dialogTitle = getString(R.string.new_ver_download_title);
        // Network type 0 stops with a toast. Type 1 asks for confirmation first and passes the
        // manual flag on to the confirm listener. Any other type acts immediately: a manual tap
        // opens the update dialog, and an automatic call downloads straight away, so an
        // intent-triggered update on type 2 skips every dialog.
        switch (this.app.getNetworkType()) {
            case 0:
                ToastUtils.showToast(this, getString(R.string.has_no_network), Toast.LENGTH_SHORT);
                return;
            case 1:
                DialogUtils.createTwoButtonDialog(this, dialogTitle, msg, new UserInfoClickListener3(this), getString(R.string.cancel), new UserInfoClickListener(this, manually), getString(R.string.goon)).show();
                return;
            default:
                if (manually) {
                    showUpdateDialog();
                    return;
                } else {
                    downloadApk();
                    return;
                }
        }
    }
}
