/*
 * Shows the current and available versions of the phone app and the focused watch, downloads the
 * app update, shows watch version notes, and switches the watch's auto-upgrade setting. onCreate
 * builds the views, loads the watch, registers one broadcast receiver and sends network requests.
 * Replies come back through that receiver (upgrade results, version info, device info, download
 * completion) and through onResponse for key-value messages. refreshUpdateState reads
 * SystemUpdateUtils and sets every update row, button and label. Auto-upgrade state is an int
 * preference keyed by the watch eid plus "watch_auto_upgrade", where 1, the default, counts as on.
 */
package com.evdevan.xunsmart.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.SystemUpdateUtils;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.view.RoundProgressBar;

import net.minidev.json.JSONValue;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUpdateActivity extends NormalActivity implements View.OnClickListener, JsonResponseCallback {
    private ImageButton autoUpdateButton;
    private View menuView;
    private View backView;
    private LinearLayout rootLayout;
    private RoundProgressBar roundProgressBar;
    private View appUpdateView;
    private View watchUpdateView;
    private Button watchInfoButton;
    private Button appUpdateButton;
    private Button watchUpdateButton;
    private TextView stateText;
    private ImageView stateImage;
    private TextView appVersionText;
    private TextView watchVersionText;
    private TextView appNewVersionText;
    private TextView watchNewVersionText;
    private Button appHaveUpdateButton;
    private Button watchHaveUpdateButton;
    private ProgressBar appLoadingBar;
    private ProgressBar watchLoadingBar;
    private WatchData deviceInfo;
    private String versionInfo;
    private String updateDescription;
    private  int defaultType = 0;
    /**
     * The value of systemUpdateType that marks app-update mode; it is compared with the
     * "SystemUpdateType" intent extra and set again when the app update button is clicked.
     */
    private  int appUpdateType = 1;
    /**
     * Stays -1 outside app-update mode; onBackPressed and exitWithoutDownload put it back to -1
     * before leaving.
     */
    private int systemUpdateType = -1;
    /**
     * Read from the "CheckUpdate" intent extra; only the value 1 starts a fresh update check in
     * onCreate.
     */
    private int checkUpdateFlag = -1;
    /**
     * Only ever set to true in this activity, so once refreshUpdateState finds a new version the
     * update row stays shown for the activity's lifetime.
     */
    private boolean appHasNewVersion = false;
    private boolean watchHasNewVersion = false;
    /**
     * Percent from 0 to 100, worked out in UpdateHandler case 260 from the "offset" and "total"
     * values.
     */
    private int downloadProgress = 0;
    private UpdateHandler updateHandler = null;
    /**
     * Stays -1 until app_update.info has been parsed; only the value 1 selects the single-button
     * update dialog.
     */
    private int forceUpdate = -1;
    private String watchVersionCode;
    /**
     * Set to true in startAppDownload and case 260, and back to false in cases 261 and 262;
     * onBackPressed reads it.
     */
    private boolean downloading = false;
    private BroadcastReceiver resultReceiver = null;
    /**
     * The auto-upgrade value to send to the watch, 1 for on and 0 for off; onResponse copies the
     * stored preference back into it.
     */
    private int autoUpgradeSwitch = 1;
    /**
     * Set by the upgrade-result broadcast according to its "type" extra; the no-update toast needs
     * both this flag and appUpgradeDone.
     */
    private boolean watchUpgradeDone = false;
    private boolean appUpgradeDone = false;
    /**
     * Stays -1 until startAppDownload queues the download; the completion broadcast is matched
     * against it, and exitWithoutDownload removes that download.
     */
    private long downloadId = -1;
    /**
     * The order matters: views must exist before listeners are bound, and initData must set
     * deviceInfo before the receiver, refreshVersionInfo and the requests below read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_update);
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("检查更新");
        initViews();
        bindClickListeners();
        initData();
        registerReceivers();
        refreshVersionInfo();
        app.getNetService().requestDeviceDetail(deviceInfo.getEid());
        // Passing this as the callback sends the key-value reply to onResponse, which stores the
        // watch's auto-upgrade value.
        app.getNetService().requestKeyValue(deviceInfo.getEid(), "watch_auto_upgrade", this);
        systemUpdateType = getIntent().getIntExtra("SystemUpdateType", -1);
        checkUpdateFlag = getIntent().getIntExtra("CheckUpdate", -1);
        app.onLogoutEvent("SystemUpdate : SystemUpdateType "+systemUpdateType+", CheckUpdate "+checkUpdateFlag);
        // A network type of 0 is treated as no network, so no check is started.
        if(checkUpdateFlag == 1){
            if(((app).getNetworkType()) == 0){
                ToastUtils.showToast(SystemUpdateActivity.this, "无可用网络");
            }else{
                ToastUtils.showToast(SystemUpdateActivity.this, "正在检查更新...", Toast.LENGTH_SHORT);
                SystemUpdateUtils.getInstance(app).startUpdateCheck(SystemUpdateActivity.this, false);
            }
        }
        // In app-update mode the state is refreshed at once, and handleAppUpdate(false) skips the
        // release-notes dialog and goes straight to the download. On network type 1 it shows the
        // size prompt first.
        if(systemUpdateType==appUpdateType){
            refreshUpdateState(true);
            handleAppUpdate(false);
        }
        app.onLogoutEvent("SystemUpdate : >>>>>>>>>>>>>onCreate end ");
    }
    /**
     * Coming back in app-update mode re-enables the watch button. If the package passes
     * installDownloadedApp(true), the app button offers installation in place of the state text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordCountEvent("inputpage","检查更新页");
        if((systemUpdateType==appUpdateType)){
            setWatchUpdateEnabled(true);
            // In app-update mode the watch update button is enabled again, and the app button is
            // set from the package check below.
            boolean appDownloadStatus= SystemUpdateUtils.getInstance(app).installDownloadedApp(true);
            if(appDownloadStatus){
                stateText.setVisibility(View.INVISIBLE);
                appUpdateButton.setVisibility(View.VISIBLE);
                appUpdateButton.setText("安装");
            }
        }
    }
    @Override
    protected void onDestroy() {
        app.onLogoutEvent("SystemUpdate : onDestroy");
        super.onDestroy();
        // The receiver is registered in onCreate, so this undoes that registration.
        if(resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        if(updateHandler != null) {
            // A null token clears every pending message, so no UpdateHandler case touches the
            // views after the activity is gone.
            updateHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only looks up views and sets their starting visibility. The update buttons, the "have
     * update" markers and the state text stay hidden until refreshUpdateState runs, and the
     * loading bars start GONE because refreshUpdateState reads their visibility as the sign that a
     * download is running.
     */
    private void initViews() {
        rootLayout = (LinearLayout)findViewById(R.id.root);
        roundProgressBar = (RoundProgressBar)findViewById(R.id.round_progressbar_1);
        backView = findViewById(R.id.iv_title_back);
        menuView = findViewById(R.id.iv_title_menu);
        menuView.setBackgroundResource(R.drawable.btn_help_selector);
        menuView.setVisibility(View.VISIBLE);
        autoUpdateButton = (ImageButton)findViewById(R.id.btn_atuo_update);
        appUpdateView = findViewById(R.id.app_update);
        watchUpdateView = findViewById(R.id.watch_update);
        watchInfoButton = (Button)findViewById(R.id.btn_watch_info);
        appUpdateButton = (Button)findViewById(R.id.btn_app_update);
        appUpdateButton.setVisibility(View.INVISIBLE);
        watchUpdateButton = (Button)findViewById(R.id.btn_watch_update);
        watchUpdateButton.setVisibility(View.INVISIBLE);
        stateText = (TextView)findViewById(R.id.tv_state);
        stateImage = (ImageView)findViewById(R.id.iv_state);
        appVersionText = (TextView)findViewById(R.id.tv_app_version);
        watchVersionText = (TextView)findViewById(R.id.tv_watch_version);
        appNewVersionText = (TextView)findViewById(R.id.tv_app_new_version);
        watchNewVersionText = (TextView)findViewById(R.id.tv_watch_new_version);
        appHaveUpdateButton = (Button)findViewById(R.id.btn_app_have_update);
        watchHaveUpdateButton = (Button)findViewById(R.id.btn_watch_have_update);
        appLoadingBar = (ProgressBar)findViewById(R.id.app_loading_bar);
        watchLoadingBar = (ProgressBar)findViewById(R.id.watch_loading_bar);
        appHaveUpdateButton.setVisibility(View.INVISIBLE);
        watchHaveUpdateButton.setVisibility(View.INVISIBLE);
        appLoadingBar.setVisibility(View.GONE);
        watchLoadingBar.setVisibility(View.GONE);
        stateText.setVisibility(View.INVISIBLE);
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        autoUpdateButton.setOnClickListener(this);
        watchInfoButton.setOnClickListener(this);
        appUpdateButton.setOnClickListener(this);
        watchUpdateButton.setOnClickListener(this);
    }

    private void initData() {
        // The next lines and onCreate call methods on deviceInfo with no null check, so a focus
        // watch must be set before this activity opens.
        deviceInfo = app.getUserData().getFocusWatch();
        // A null result here keeps the watch version-info button hidden in refreshVersionInfo.
        versionInfo = getWatchVersion(deviceInfo);
        watchVersionCode = deviceInfo.getVerCur();

        // A Handler made with no arguments binds to the looper of the thread that creates it,
        // which here is the main thread, so handleMessage runs on the UI thread.
        updateHandler = new UpdateHandler();
    }

    private void registerReceivers() {
        resultReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("com.evdevan.xunsmart.action.upgrade.result")) {
                    Bundle bundle = intent.getExtras();
                    // Any type other than "watch", including a missing extra, counts as the app
                    // result.
                    String updateType = bundle.getString("type", "app");
                    if(updateType.equals("watch")) {
                            watchUpgradeDone = true;
                    }else{
                            appUpgradeDone = true;
                    }

                    // Passing true lets refreshUpdateState show the no-update toast, but only
                    // after both results have arrived and neither one found a new version.
                    refreshUpdateState(true);

                }else if(intent.getAction().equals("com.evdevan.xunsmart.action.watch.verinfo.result")){
                    // The notes are read again from the deviceInfo captured in initData, and the
                    // info button appears only when notes exist.
                    versionInfo = getWatchVersion(deviceInfo);
                    if(versionInfo == null){
                        watchInfoButton.setVisibility(View.INVISIBLE);
                    }else{
                        watchInfoButton.setVisibility(View.VISIBLE);
                    }
                }else if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                    // Other apps' downloads are ignored; only the id saved in startAppDownload
                    // posts message 261, the completion case of UpdateHandler.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        updateHandler.sendEmptyMessage(261);
                    }
                }else if(intent.getAction().equals("com.evdevan.xunsmart.action.receive.get.device.info")){
                    refreshVersionInfo();
                    // Uses the current focus watch from user data rather than the deviceInfo
                    // cached in initData.
                    SystemUpdateUtils.getInstance(app).requestWatchUpdate(false, app.getUserData().getFocusWatch());
                    SystemUpdateUtils.getInstance(app).requestWatchVersionInfo(app.getUserData().getFocusWatch());
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xunsmart.action.upgrade.result");
        intentFilter.addAction("com.evdevan.xunsmart.action.watch.verinfo.result");
        intentFilter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(resultReceiver, intentFilter);

    }

    @Override
    public void onClick(View v) {
        if(backView == v) {
            onBackPressed();
        }  else if(v == appUpdateButton) {
            // Clicking this button switches into app-update mode, so the back-press guard and
            // onResume handling apply. Passing true shows the release notes before downloading.
            systemUpdateType = appUpdateType;
            handleAppUpdate(true);

        } else if (v == autoUpdateButton) {
                // The preference's default of 1 counts as on, so turning the switch off first asks
                // for confirmation.
                if(app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1) == 1) {
                    showCloseAutoUpdateDialog();
                } else {
                    autoUpgradeSwitch = 1;
                    // The outer test already found the preference not equal to 1, so this test
                    // takes its else branch and shows the waiting "on" icon. refreshAutoUpdateIcon
                    // replaces that icon once onResponse handles the reply.
                    if(app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1) == 1) {
                        MiStatInterface.recordCountEvent("ButtonClick","固件自动更新关闭");
                        autoUpdateButton.setBackgroundResource(R.drawable.switch_off_wait);
                    } else {
                        MiStatInterface.recordCountEvent("ButtonClick","固件自动更新开启");
                        autoUpdateButton.setBackgroundResource(R.drawable.switch_on_wait);
                    }
                    setAutoUpgrade(autoUpgradeSwitch);
                }
        } else if (v == watchInfoButton) {
            // The dialog opens only when version notes exist; its listener does nothing more.
            if(versionInfo != null) {
                DialogUtils.createOneButtonDialog( SystemUpdateActivity.this, "版本详情", versionInfo, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(View confirmDialog) {

                    }
                }, getText(R.string.donothing_text).toString()).show();
            }

        } else if (v == watchUpdateButton) {
            // Notes for the pending watch version, null when no stored update info or too short a
            // current version.
            String updateVersionDescription = getWatchNewDescription();
            if(updateVersionDescription != null){
                DialogUtils.createOneButtonDialog( SystemUpdateActivity.this, "新版本详情", updateVersionDescription, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(View confirmDialog) {

                    }
                }, getText(R.string.donothing_text).toString()).show();
            }
        } else if(v == menuView) {
            MiStatInterface.recordCountEvent("ButtonClick","点击检查更新帮助");
            // HelpWebActivity gets the page address through the "page" extra.
            Intent helpIntent = new Intent(this, HelpWebActivity.class);
            helpIntent.putExtra("page", "https://app.example/501/help/introduction.html#12");
            startActivity(helpIntent);
        }
    }
    /**
     * Looks up the focused watch's update key, loads the stored JSON for it and returns its
     * "description". The description is read only when the watch's current version string is
     * longer than 7 characters; otherwise, or on a JSONException, it returns null.
     */
    private String getWatchNewDescription(){
        WatchData deviceInfo = app.getUserData().getFocusWatch();
        String description = null;
        String updateType = SystemUpdateUtils.getInstance(app).getWatchUpdateKey(deviceInfo);
        String updateCriteria = SystemUpdateUtils.getInstance(app).getWatchUpdateInfo(updateType);
        JSONObject jObj = null;
        if(updateCriteria != null) {
            try {
                jObj = new JSONObject(updateCriteria);
                String watchVersionCodeF5u = deviceInfo.getVerCur();
                if(watchVersionCodeF5u != null) {
                    if (watchVersionCodeF5u.length() > 7) {
                        description = jObj.getString("description");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    private void showCloseAutoUpdateDialog() {
        // The first listener belongs to the cancel button and does nothing. The second belongs to
        // confirm: it sets the switch to 0, shows the waiting "off" icon and sends the value to
        // the watch.
        DialogUtils.createTwoButtonDialog(SystemUpdateActivity.this,  getString(R.string.close_auto_update),
                getString(R.string.close_auto_update_desc), new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(View confirmDialog) {
                    }
                }, getString(R.string.cancel),  new DialogUtils.DialogClickListener() {
            @Override
            public void onClick(View confirmDialog) {
                MiStatInterface.recordCountEvent("ButtonClick","固件自动更新关闭");
                autoUpgradeSwitch = 0;
                autoUpdateButton.setBackgroundResource(R.drawable.switch_off_wait);
                setAutoUpgrade(autoUpgradeSwitch);
            }
        }, getString(R.string.confirm)).show();
    }
    /**
     * While the app download runs in app-update mode, leaving asks for confirmation. downloading
     * turns true when the download starts and false when it ends.
     */
    @Override
    public void onBackPressed() {
        // Choosing confirm in the dialog calls exitWithoutDownload, which cancels the download
        // before leaving.
        if((systemUpdateType==appUpdateType)
                && downloading){
            DialogUtils.createTwoButtonDialog(SystemUpdateActivity.this, "退出下载",
                    "正在下载最新手机应用，退出将停止下载，是否退出？", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onClick(View confirmDialog) {
                        }
                    }, "取消", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onClick(View confirmDialog) {
                            exitWithoutDownload();
                        }
                    }, "确认").show();
        }else {
            // Leaving resets the mode so a later onResume does not take the app-update path.
            systemUpdateType = -1;
            super.onBackPressed();
        }
    }

    private void refreshVersionInfo() {
        // Shows the final on or off icon taken from the stored preference.
        if(app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1) == 1) {
            autoUpdateButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            autoUpdateButton.setBackgroundResource(R.drawable.switch_off);
        }

        String currentAppVersion = DeviceInfo.getInstance(getApplicationContext()).getVersionName();
        appVersionText.setText("当前版本 " + currentAppVersion);

        if(app.getUserData().getFocusWatch() != null) {
            String watchVersion = app.getUserData().getFocusWatch().getVerCur();

            if (watchVersion != null) {
                // For example, a 21-character version is cut to characters 15 to 20, which is six
                // characters; a version of 20 characters or fewer is shown whole.
                if (watchVersion.length() > 20) {
                    // long version strings only show characters 15..22
                    watchVersion = watchVersion.substring(15, Math.min(23, watchVersion.length()));
                }
            }

            StringBuilder watchBuilder = new StringBuilder();
            watchBuilder.append("当前版本 ");
            if(watchVersion != null) {
                watchBuilder.append(watchVersion);
            }
            watchVersionText.setText(watchBuilder.toString());
            // This method only hides the info button; the version-info branch of the receiver
            // shows it again once notes exist.
            if (versionInfo == null) {
                watchInfoButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * If showupdate is true, the release-notes dialog comes before the download; if false, the
     * download starts directly. Network type 0 stops with a toast, type 1 first asks for
     * confirmation with the package size, and any other type goes ahead without asking.
     */
    private void handleAppUpdate(boolean showupdate) {

        // If a downloaded package already passes installDownloadedApp(true), nothing is downloaded
        // again; the app button is just shown.
        boolean appDownloadStatus= SystemUpdateUtils.getInstance(app).installDownloadedApp(true);
        if(appDownloadStatus){
            stateText.setVisibility(View.INVISIBLE);
            appUpdateButton.setVisibility(View.VISIBLE);
        }else {
            // The size comes from the stored update info and is placed into the prompt text as it
            // stands.
            String downloadSize = SystemUpdateUtils.getInstance(app).getUpdateInfoField("size");
            String downloadTips = "新版本约 " + downloadSize + "，建议您使用WIFI下载";
            int networkStatus = app.getNetworkType();
            if(networkStatus == 0){
                ToastUtils.showToast(SystemUpdateActivity.this, "无可用网络", Toast.LENGTH_SHORT);
            }else if((networkStatus == 1)) {
                DialogUtils.createTwoButtonDialog(SystemUpdateActivity.this, "版本下载", downloadTips, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(View confirmDialog) {
                    }
                }, "取消", new DialogUtils.DialogClickListener() {
                    @Override
                    public void onClick(View confirmDialog) {
                        if(showupdate) {
                            showUpdateDialog();
                        }else{
                            startAppDownload();
                        }
                    }
                }, "继续").show();
            }else{
                if(showupdate) {
                    showUpdateDialog();
                }else{
                    startAppDownload();
                }
            }
        }
    }
    private void showUpdateDialog() {
        // Must run first, because it fills updateDescription and forceUpdate for the dialogs
        // below.
        loadAppUpdateInfo();
        app.onLogoutEvent("SystemUpdate : app Force Update is "+forceUpdate);
        // A forced update shows only the "update now" action; otherwise "later" dismisses the
        // dialog and "now" starts the download.
        if(forceUpdate ==1) {
            DialogUtils.showDialogActivity(SystemUpdateActivity.this, "重要的版本更新", updateDescription, null, null, new DialogUtils.DialogClickListener() {
                @Override
                public void onClick(View confirmDialog) {
                    startAppDownload();
                }
            }, getText(R.string.update_now).toString());
        }else{
            DialogUtils.createTwoButtonDialog(SystemUpdateActivity.this, "版本更新内容", updateDescription, new DialogUtils.DialogClickListener() {
                @Override
                public void onClick(View confirmDialog) {

                }
            }, getText(R.string.update_later).toString(), new DialogUtils.DialogClickListener() {
                @Override
                public void onClick(View confirmDialog) {
                    startAppDownload();
                }
            }, getText(R.string.update_now).toString()).show();
        }
    }

    /**
     * Parses the encrypted "app_update.info" string as JSON. If it is missing, or "description" is
     * absent, the earlier field values stay; while forceUpdate keeps its starting -1,
     * showUpdateDialog chooses the two-button dialog.
     */
    public void loadAppUpdateInfo(){
        String appUpdateContent = app.getEncryptedString("app_update.info", null);
        if(appUpdateContent != null){
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(appUpdateContent);
                updateDescription = (String) jObj.get("description");
                forceUpdate = Integer.valueOf(jObj.getInt("force"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    private void startAppDownload() {
        // The URL comes from the stored update info; the returned id is kept so the completion
        // broadcast can be matched and exitWithoutDownload can remove it.
        String appDownloadUrl = SystemUpdateUtils.getInstance(app).getUpdateInfoField("downloadUrl");
        app.onLogoutEvent("SystemUpdate : app download url "+appDownloadUrl);
        downloadId = SystemUpdateUtils.enqueueDownload(this, appDownloadUrl, new File(XunSmartApp.getAppDir(), "XunSmart.apk"));
        showStateText( "正在下载最新手机应用");
        stateImage.setBackgroundResource(R.drawable.up_mark);
        stateText.setVisibility(View.VISIBLE);
        appUpdateButton.setVisibility(View.GONE);
        // Brings back the normal color in case an earlier failure in case 262 switched to the
        // failure theme.
        setThemeColor(true);
        // The watch button stays disabled until case 261 or 262 enables it again.
        setWatchUpdateEnabled(false);
        // A visible loading bar makes refreshUpdateState keep the app button hidden while the
        // download runs.
        appLoadingBar.setVisibility(View.VISIBLE);
        downloading = true;
    }
    private void showStateText(final String prompt){
        // Posting to the UI thread means the method can be called from any thread; prompt is final
        // so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(prompt);
            }
        });
    }
    private void refreshUpdateState(boolean autoCheck) {
        // A return above 0 is treated as a new app version, and the same rule applies to the watch
        // check below. The flags are never cleared, so a later zero result does not hide a row.
        if(SystemUpdateUtils.getInstance(app).showUpdateDialog(this,false) > 0){
            appHasNewVersion = true;
        }
        if(SystemUpdateUtils.getInstance(app).checkNewWatchVersion(this, true, false) > 0){
            watchHasNewVersion = true;
        }

        app.onLogoutEvent("SystemUpdate : App Updrage result " + appHasNewVersion + "," + watchHasNewVersion);
        LogUtil.debug("XYZ mAppHaveNewVerion="+appHasNewVersion+"  mWatchHaveNewVerion="+watchHasNewVersion);
        // "no update" is only shown once both the app and the watch results have arrived
        if(autoCheck && !appHasNewVersion && !watchHasNewVersion && appUpgradeDone && watchUpgradeDone) {
            ToastUtils.showToast(getApplicationContext(), getText(R.string.no_update).toString(), Toast.LENGTH_SHORT);
        }

        // The row, the update button and the "have update" marker for each side all follow that
        // side's flag.
        appUpdateView.setVisibility(appHasNewVersion ? View.VISIBLE : View.GONE);
        watchUpdateView.setVisibility(watchHasNewVersion ? View.VISIBLE : View.GONE);

        appUpdateButton.setVisibility(appHasNewVersion  ? View.VISIBLE : View.INVISIBLE);
        watchUpdateButton.setVisibility(watchHasNewVersion ? View.VISIBLE : View.INVISIBLE);


        appHaveUpdateButton.setVisibility(appHasNewVersion ? View.VISIBLE : View.INVISIBLE);
        watchHaveUpdateButton.setVisibility(watchHasNewVersion ? View.VISIBLE : View.INVISIBLE);

        // A visible loading bar means a download is running, so the app button stays hidden even
        // when a new version exists.
        if(appLoadingBar.getVisibility() == View.VISIBLE){
            appUpdateButton.setVisibility(View.INVISIBLE);
        }
        if(watchLoadingBar.getVisibility() == View.VISIBLE){
            watchUpdateButton.setVisibility(View.INVISIBLE);
        }

        if(watchHasNewVersion){
            String watchVersion = getWatchNewVersion();
            if(watchVersion != null) {
                if (watchVersion.length() > 20) {
                    // long version strings only show characters 15..22
                    watchVersion = watchVersion.substring(15, Math.min(23, watchVersion.length()));
                }
            }

            StringBuilder watchBuilder = new StringBuilder();
            watchBuilder.append("最新版本 ");
            // The label changes only when a version string exists; otherwise it keeps its earlier
            // text.
            if(watchVersion != null) {
                watchBuilder.append(watchVersion);
                watchNewVersionText.setText(watchBuilder.toString());
            }
        }

        if(appHasNewVersion){
            // A package that is already downloaded and passes the check turns the app button into
            // an install action.
            boolean appDownloadStatus= SystemUpdateUtils.getInstance(app).installDownloadedApp(true);
            if(appDownloadStatus){
                stateText.setVisibility(View.INVISIBLE);

                appUpdateButton.setText("安装");
            }

            // Besides returning the version name, this call also refreshes updateDescription and
            // forceUpdate.
            String appVersion = getAppNewVersion();
            StringBuilder appBuilder = new StringBuilder();
            appBuilder.append("最新版本 ");
            if(appVersion != null) {
                appBuilder.append(appVersion);
                appNewVersionText.setText(appBuilder.toString());
            }
        }
    }

    /**
     * true gives the normal orange theme and false the failure color; both apply to the status
     * bar, the root layout and both title views.
     */
    private void setThemeColor(boolean isNormal){
        if(isNormal){
            setStatusBarColor( getResources().getColor(R.color.bg_color_orange));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_orange));
            findViewById(R.id.title_include).setBackgroundColor(getResources().getColor(R.color.bg_color_orange));
            findViewById(R.id.title_blank).setBackgroundColor(getResources().getColor(R.color.bg_color_orange));
        }else{
            setStatusBarColor( getResources().getColor(R.color.system_update_fail));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.system_update_fail));
            findViewById(R.id.title_include).setBackgroundColor(getResources().getColor(R.color.system_update_fail));
            findViewById(R.id.title_blank).setBackgroundColor(getResources().getColor(R.color.system_update_fail));
        }
    }


    private void refreshAutoUpdateIcon() {
        // Acts only while the switch is visible, replacing any waiting icon with the final one
        // taken from the stored preference.
        if(autoUpdateButton.getVisibility() == View.VISIBLE) {
            if(app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1) == 1) {
                autoUpdateButton.setBackgroundResource(R.drawable.switch_on);
            } else {
                autoUpdateButton.setBackgroundResource(R.drawable.switch_off);
            }
        }
    }
    private void setAutoUpgrade(final int checked) {
        // The reply reaches onResponse through this callback. With no net service nothing is sent,
        // and the waiting icon stays.
        if (app.getNetService() != null) {
            app.getNetService().sendTeidMessage(deviceInfo.getEid(), deviceInfo.getFamilyId(),
                    "watch_auto_upgrade", Integer.toString(checked), SystemUpdateActivity.this);
        }
    }

    @Override
    public void onResponse(net.minidev.json.JSONObject request, net.minidev.json.JSONObject response) {
        String result = null;
        // The command id chooses the branch, and retCode above 0 counts as success.
        int command = MessageJsonBuilder.getCid(response);
        int retCode = MessageJsonBuilder.getResultCode(response);
        switch (command) {
            case 60022:
                net.minidev.json.JSONObject params = (net.minidev.json.JSONObject)response.get("PL");

                // On success the watch's stored value is saved and copied into autoUpgradeSwitch.
                // When the reply has no value, the local switch is sent to the watch.
                if(retCode > 0) {
                    result = (String) params.get("watch_auto_upgrade");
                    if (result != null) {
                        app.putIntPref(deviceInfo.getEid() + "watch_auto_upgrade", Integer.valueOf(result));
                        app.putIntPref(deviceInfo.getEid() + "watch_auto_upgrade", app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1));
                        autoUpgradeSwitch = app.getPrefInt(deviceInfo.getEid() + "watch_auto_upgrade", 1);
                        refreshAutoUpdateIcon();
                    }else{
                        setAutoUpgrade(autoUpgradeSwitch);
                    }
                }
                // falls through: the stored value and the error prompts are handled below
            case 60032:
                if (retCode > 0) {
                    // On success autoUpgradeSwitch is saved; on the fall-through path this is the
                    // value just read. The error codes -200, -201, -202 and -12 map to their
                    // string-resource toasts, and other codes show no toast.
                    app.putIntPref(deviceInfo.getEid() + "watch_auto_upgrade", autoUpgradeSwitch);
                } else if(retCode == -200) {
                    ToastUtils.showToast(SystemUpdateActivity.this, getString(R.string.phone_set_timeout));
                } else if (retCode == -201 || retCode == -202) {
                    ToastUtils.showToast(SystemUpdateActivity.this, getString(R.string.phone_network_error_prompt));
                } else if(retCode == -12) {
                    ToastUtils.showToast(SystemUpdateActivity.this, getString(R.string.phone_set_error));
                }
                // Reads the icon from the stored preference in every case. For example, if the
                // user turns the switch off, the switch becomes 0; a reply of -200 shows the
                // timeout toast, and because the preference is still 1, the icon goes back to on.
                refreshAutoUpdateIcon();
                break;
            default:
                break;
        }
    }
    /**
     * Parses the same "app_update.info" JSON as loadAppUpdateInfo and also returns "versionName".
     * If a key is missing, the JSONException leaves the fields read up to that point and returns
     * null.
     */
    public String getAppNewVersion(){
        String appUpdateContent = app.getEncryptedString("app_update.info", null);
        String versionName = null;
        if(appUpdateContent != null){
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(appUpdateContent);
                updateDescription = (String) jObj.get("description");
                forceUpdate = Integer.valueOf(jObj.getInt("force"));
                versionName = (String) jObj.get("versionName");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return versionName;
    }
    /**
     * Uses the same lookup and length rule as getWatchNewDescription but returns the "ver" field,
     * or null.
     */
    private String getWatchNewVersion(){
        WatchData deviceInfo = app.getUserData().getFocusWatch();
        String appDownloadUrl =null;
        String updateType = SystemUpdateUtils.getInstance(app).getWatchUpdateKey(deviceInfo);
        String updateCriteria = SystemUpdateUtils.getInstance(app).getWatchUpdateInfo(updateType);
        JSONObject appUpdate = null;
        if(updateCriteria != null) {
            try {
                appUpdate = new JSONObject(updateCriteria);
                String watchVersionCodeF5u = deviceInfo.getVerCur();
                if (watchVersionCodeF5u != null) {
                    if (watchVersionCodeF5u.length() > 7) {
                        appDownloadUrl = appUpdate.getString("ver");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appDownloadUrl;
    }
    /**
     * Returns the "description" from the stored version info for the watch's version-info key. It
     * returns null when the watch has no current version or nothing is stored; a non-null
     * deviceInfo is required.
     */
    public String getWatchVersion(WatchData deviceInfo){
        String watchVersionDescription =null;
        if(deviceInfo.getVerCur()!=null) {
            String watchVersionSettingMessage = SystemUpdateUtils.getInstance(app).getVersionInfo(SystemUpdateUtils.getInstance(app).getVersionInfoKey(deviceInfo));
            if (watchVersionSettingMessage != null) {
                net.minidev.json.JSONObject watchContent = (net.minidev.json.JSONObject) JSONValue.parse(watchVersionSettingMessage);
                watchVersionDescription = (String) watchContent.get("description");
            }
        }
        return watchVersionDescription;
    }

    private void setWatchUpdateEnabled(boolean isEnable){
        if(isEnable){
            // color_13 is the enabled text color and color_9 the disabled one; the enabled state
            // changes together with the color.
            watchUpdateButton.setTextColor(getResources().getColor(R.color.color_13));
        }else{
            watchUpdateButton.setTextColor(getResources().getColor(R.color.color_9));
        }
        watchUpdateButton.setEnabled(isEnable);
    }
    private void exitWithoutDownload(){
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).remove(downloadId);
        // Removing the DownloadManager entry above cancels the queued download. Calling
        // super.onBackPressed skips this class's guarded override, so the confirmation dialog does
        // not open again.
        systemUpdateType = -1;
        super.onBackPressed();
    }

    /**
     * Created on the main thread, so it updates views directly: case 260 reports progress, 261
     * handles a finished download and 262 a failed one.
     */
    class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 260:
                    Bundle data = msg.peekData();
                    // The message must carry "offset" and "total" as long values. For example,
                    // offset 3145728 of total 12582912 gives 314572800 / 12582912 = 25 percent;
                    // multiplying before dividing keeps the long from dropping to 0.
                    long offset = (long)data.get("offset");
                    long fileSize = (long)data.get("total");
                    downloadProgress = (int)(offset*100/fileSize);
                    roundProgressBar.setProgress(downloadProgress);
                    showStateText("正在下载最新手机应用");
                    downloading = true;
                    break;
                case 261:
                    // Runs when the matched download finishes. It fills the progress ring, enables
                    // the watch button again and checks the package with
                    // installDownloadedApp(true).
                    stateText.setVisibility(View.INVISIBLE);
                    appUpdateButton.setVisibility(View.VISIBLE);
                    appLoadingBar.setVisibility(View.GONE);
                    roundProgressBar.setProgress(100);
                    setWatchUpdateEnabled(true);
                    boolean isAppPackageOK = SystemUpdateUtils.getInstance(app).installDownloadedApp(true);
                    // A package that passes shows "install"; otherwise the button offers a retry,
                    // and clicking it goes through handleAppUpdate(true) again.
                    if(isAppPackageOK){
                        appUpdateButton.setText("安装");
                    }else{
                        app.onLogoutEvent("SystemUpdate : UpdateHandler UPDATE_DOWN_APP_OK - new APP check md5 error.");
                        showStateText("新版本校验失败，请重试！");
                        appUpdateButton.setText("重试");
                    }
                    downloading = false;
                    break;

                case 262:
                    // On failure the page switches to the failure theme and offers a retry;
                    // startAppDownload brings back the orange theme when the download is tried
                    // again.
                    app.onLogoutEvent("SystemUpdate : UpdateHandler UPDATE_DOWN_APP_ERROR - new APP download error.");
                    showStateText("下载失败，请检查网络连接！");
                    roundProgressBar.setProgress(100);
                    setThemeColor(false);
                    appUpdateButton.setVisibility(View.VISIBLE);
                    appUpdateButton.setText("重试");
                    appLoadingBar.setVisibility(View.GONE);
                    setWatchUpdateEnabled(true);
                    downloading = false;
                    break;
            }
        }
    }

}
