/*
 * Checks for, announces and installs app updates through one shared instance. checkForUpdate
 * starts UpgradeInfoTask only when the stored next-check time has passed, and the task caches the
 * reply under "app_update.info". showUpdateDialog compares the cached versionCode with the
 * installed one and shows a forced or an optional prompt. The prompt's update-now handlers try
 * installDownloadedApp and otherwise open UserInfoActivity. Check and hint times are stored as
 * time keys in encrypted app storage, each set one day ahead, and the watch helpers read per-watch
 * cached info or answer with broadcasts.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.activitys.UserInfoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.minidev.json.JSONObject;

import org.json.JSONException;

public class SystemUpdateUtils {
    XunSmartApp app;
    /**
     * Non-null while a fetch runs; UpgradeInfoTask resets it in onPostExecute, and
     * startUpdateCheck starts nothing while it is set.
     */
    MioAsyncTask<String, Void, String> updateTask = null;

    static String TAG = "SystemUpdateUtils";

    private SystemUpdateUtils(XunSmartApp app){
        this.app = app;
    }

    /**
     * Builds the upgrade request body from a fixed project, versionCode and package name, plus the
     * user data's eid as unikey.
     */
    final String buildUpgradeRequest() {
        JSONObject jreq = new JSONObject();
        jreq.put("project", "WE601");
        jreq.put("versionCode", Integer.valueOf(27));
        jreq.put("packageName", "com.evdevan.xunsmart");
        jreq.put("unikey",this.app.getUserData().getEid());
        return jreq.toJSONString();
    }

    /**
     * Static bridge that lets the update-now handlers reach the private startSystemUpdateActivity.
     */
    static void startSystemUpdate(SystemUpdateUtils owner, Context context) {
        owner.startSystemUpdateActivity(context);
    }

    /**
     * Stores the time one day from now under keyName as 17 digits: four for the year, two each for
     * month, day, hour, minute and second, and three for milliseconds.
     */
    final void scheduleRecheck(String keyName) {
        String timeKey = null;
        Calendar calendar = Calendar.getInstance();
        int hoursAdvance = 24;
        // Adding 24 hours rolls the date over as needed.
        calendar.add(Calendar.HOUR, hoursAdvance);
        calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        timeKey = format.format(calendar.getTime());
        this.app.putEncryptedString(keyName, timeKey);
    }

    private static SystemUpdateUtils instance=null;
    /**
     * Creates the instance on the first call, and later calls ignore their app argument;
     * synchronized stops two threads from each building one.
     */
    public static synchronized SystemUpdateUtils getInstance(XunSmartApp app){
        if(instance==null){
            instance = new SystemUpdateUtils(app);
        }
        return instance;
    }

    /**
     * True when no next-check time is stored or the stored time has passed; only a reply with a
     * non-negative rc writes that time.
     */
    private boolean isUpdateCheckDue() {
        String timeKey = this.app.getEncryptedString("next.check.update", null);
        if(timeKey == null) {
            return true;
        } else {
            Date timeVal = TimeUtils.parseTimeKey(timeKey);
            return timeVal.before(new Date());
        }
    }

    /**
     * Applies the same rule to the optional-update prompt under "next.app.updatehint", which
     * showUpdateDialog sets after showing the prompt.
     */
    private boolean isUpdateHintDue() {
        String timeKey = this.app.getEncryptedString("next.app.updatehint", null);

        if (timeKey == null) {
            return true;
        } else {
            Date timeVal = TimeUtils.parseTimeKey(timeKey);
            return timeVal.before(new Date());
        }
    }

    /**
     * Performs the same one-day-ahead write as scheduleRecheck, here for the hint time.
     */
    private void recordRecheckTime(String keyName) {
        String timeKey = null;
        Calendar calendar = Calendar.getInstance();
        int hoursAdvance = 24;
        calendar.add(Calendar.HOUR, hoursAdvance);
        calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        timeKey = format.format(calendar.getTime());
        this.app.putEncryptedString(keyName, timeKey);
    }

    public void checkForUpdate(Context context) {
        if (isUpdateCheckDue()) {
            startUpdateCheck(context, true);
        }

    }

    /**
     * A call while a fetch is pending does nothing; when silent is false, a stored reply is also
     * broadcast.
     */
    public void startUpdateCheck(Context context, boolean silent) {
        if (this.updateTask == null) {
            this.updateTask = new UpgradeInfoTask(this, silent);
            this.updateTask.execute(new String[0]);
        }
    }

    /**
     * Checks the downloaded APK against the cached "md5" field, ignoring case. A missing server
     * hash or a hashing failure counts as a mismatch, and a mismatched file is deleted even when
     * checkOnly is true. With checkOnly the match result is returned; otherwise a match starts an
     * install and returns true.
     */
    public boolean installDownloadedApp(boolean checkOnly) {
        File updateFile = new File(XunSmartApp.getAppDir(), "XunSmart.apk");
        boolean md5Matches = false;
        if (updateFile.exists()) {
            String serverMd5 = this.getUpdateInfoField("md5");
            String fileMd5 = null;
            try {
                fileMd5 = Md5Utils.md5File(updateFile.getPath());
            } catch (Exception e) {
                LogUtil.error(TAG+"  check app md5 fail "+e);
            }

            LogUtil.debug(TAG+"  DL app " + fileMd5 + ", Svr md5 " + serverMd5);
            if (serverMd5 != null && serverMd5.equalsIgnoreCase(fileMd5)) {
                md5Matches = true;
            } else {
                md5Matches = false;
                updateFile.delete();
            }

            if (checkOnly) {
                return md5Matches;
            }

            if (md5Matches) {
                // On API 26 and up without permission to install packages, opens that settings
                // screen and returns true with nothing installed, so a later call must try again.
                if (Build.VERSION.SDK_INT >= 26/*VERSION_CODES.O*/) {
                    if (!this.app.getPackageManager().canRequestPackageInstalls()) {
                        Uri packageUri = Uri.parse("package:" + this.app.getPackageName());
                        Intent injectIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting from the
                        // application context.
                        injectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.app.startActivity(injectIntent);
                        return true;
                    }
                }

                Intent installIntent = new Intent("android.intent.action.VIEW");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24, file Uris cannot cross apps. A FileProvider content Uri is used,
                // and FLAG_GRANT_READ_URI_PERMISSION grants read access.
                if (Build.VERSION.SDK_INT < 24) {
                    installIntent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                } else {
                    Uri apkUri = FileProvider.getUriForFile(this.app.getBaseContext(), this.app.getPackageName() + ".fileprovider", updateFile);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                this.app.startActivity(installIntent);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when nothing is cached, the cached version is not newer, or a needed field is
     * missing; it returns 2 for a forced update and 1 for an optional one. show decides only
     * whether a prompt appears. Example: installed 27, cached versionCode 28 with force 1 gives 2.
     */
    public int showUpdateDialog(Context context, boolean show) {
        int result = 0;
        int svrNewVer = -1;
        int localVer = DeviceInfo.getInstance(context).getVersionCode();
        String updateInfo = this.app.getEncryptedString("app_update.info", null);

        if (updateInfo == null) {
            return 0;
        } else {
            try {
                org.json.JSONObject infoJson = new org.json.JSONObject(updateInfo);
                svrNewVer = infoJson.getInt("versionCode");
                if (svrNewVer > localVer) {
                    String updateText = (String)infoJson.get("description");
                    int forceFlag = this.getForceFlag(infoJson);
                    Dialog dauDialog;
                    // The forced prompt is shown whenever show is true, with no hint-time limit.
                    if (forceFlag == 1) {
                        result = 2;
                        if (show) {
                            DialogUtils.showDialogActivity(context, "重要的版本更新", updateText, null, null, new UpdateNowListener(this, context),
                                    this.app.getText(R.string.update_now).toString());
                        }
                    } else {
                        result = 1;
                        // The dialog is built even when it is not shown, and it appears at most
                        // once a day because showing it moves the hint time a day ahead.
                        dauDialog = DialogUtils.createTwoButtonDialog(context, "检测到新版本更新内容",updateText, new LaterClickListener(this),
                                this.app.getText(R.string.update_later).toString(), new UpdateNowDialogListener(this, context),
                                this.app.getText(R.string.update_now).toString());
                        if (show && this.isUpdateHintDue()) {
                            dauDialog.show();
                            this.recordRecheckTime("next.app.updatehint");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Prefers installing a verified download; with no file, or a hash mismatch, it opens
     * UserInfoActivity with SystemUpdateType 1 in a new task.
     */
    private void startSystemUpdateActivity(Context context) {
        if (this.installDownloadedApp( false)) {
            LogUtil.debug(TAG+"  startSystemUpdateActivity: new App is downloaded, start it.");
        } else {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SystemUpdateType", 1);
            this.app.startActivity(intent);
        }

    }
    /**
     * A missing or non-integer "force" gives 0, which showUpdateDialog treats as optional.
     */
    private int getForceFlag(org.json.JSONObject jsobj) {
        int result = 0;
        try {
            result = jsobj.getInt("force");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Returns null when nothing is cached or the field is absent.
     */
    public String getUpdateInfoField(String key) {
        String updateInfo = this.app.getEncryptedString("app_update.info", null);
        if (updateInfo != null) {
            try {
                org.json.JSONObject infoJson = new org.json.JSONObject(updateInfo);
                return (String)infoJson.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Queues url with the system DownloadManager to be saved at destination with a visible
     * notification, and returns the download id.
     */
    public static long enqueueDownload(Context context, String url, File destination) {
        long downloadReference = -1;
        DownloadManager downloadManager;
        DownloadManager.Request request;

        request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        Uri uri = Uri.fromFile(destination);
        request.setDestinationUri(uri);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReference = downloadManager.enqueue(request);

        return downloadReference;
    }

    /*
     * Watch firmware: its update info and version notes are kept per watch under these keys. No
     * server in this version answers for the watch's firmware, so a request ends with no info and
     * reports the watch check as done.
     */
    public String getWatchUpdateKey(WatchData watch) {
        return "watch_update.info" + watch.getEid();
    }

    public String getWatchUpdateInfo(String key) {
        return this.app.getEncryptedString(key, null);
    }

    public String getVersionInfoKey(WatchData watch) {
        return "watch_version.info" + watch.getEid();
    }

    public String getVersionInfo(String key) {
        return this.app.getEncryptedString(key, null);
    }

    /** 1 when stored firmware info names a version ("ver") other than the watch's, else 0. */
    public int checkNewWatchVersion(Context context, boolean silent, boolean show) {
        // With no focus watch the info is null and the result is 0, and info lacking "ver" also
        // gives 0 through the JSONException branch. Example: stored ver "2.1" against verCur "2.0"
        // gives 1.
        WatchData watch = this.app.getUserData().getFocusWatch();
        String info = watch == null ? null : getWatchUpdateInfo(getWatchUpdateKey(watch));
        try {
            return info != null && !new org.json.JSONObject(info).getString("ver").equals(watch.getVerCur()) ? 1 : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    public void requestWatchUpdate(boolean silent, WatchData watch) {
        // Shares its action with UpgradeInfoTask's broadcast but carries a "type" of "watch" and
        // no "json_msg".
        this.app.sendBroadcast(new Intent("com.evdevan.xunsmart.action.upgrade.result").putExtra("type", "watch"));
    }

    public void requestWatchVersionInfo(WatchData watch) {
        this.app.sendBroadcast(new Intent("com.evdevan.xunsmart.action.watch.verinfo.result"));
    }
}
