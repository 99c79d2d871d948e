/*
 * Acts as the application object. On start it settles a stored stamp that becomes the AesCrypto
 * key and wipes caches after an update. In the main process only, it also starts NetService, opens
 * the device service on a background task, registers for push and tracks activities. It holds the
 * signed-in account's state: login state, token, the families and watches read from local relation
 * tables or parsed from a server list, and the focus watch, and mirrors much of it into one
 * SharedPreferences file, many values encrypted. Other parts of the app call it for preference
 * helpers, request-parameter builders, per-watch sleep and protect-eye settings, and three logout
 * paths. The load sequence loadPreferences, loadUserData, restoreFocusWatch must run in that
 * order, in onCreate and in initAfterLogin alike, and only after the key is set.
 */
package com.evdevan.xunsmart;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.model.DeviceModel;
import com.lanvirel.common.model.DeviceModelFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.activitys.HelpWebActivity;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.ADShowData;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.MyUserData;
import com.evdevan.xunsmart.bean.ProtectEyeBean;
import com.evdevan.xunsmart.bean.RelationSel;
import com.evdevan.xunsmart.bean.SleepTimeBean;
import com.evdevan.xunsmart.bean.UserData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.dao.UserRelationDao;
import com.evdevan.xunsmart.dao.WatchDao;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.AdIdHelper;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.CacheUtil;
import com.evdevan.xunsmart.utils.DrawableCacheHolder;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.XunMiotManager;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.Md5Utils;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.FamilyNameUtils;
import com.evdevan.xunsmart.utils.AdsInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Extending MultiDexApplication installs multidex support before any other code runs, which older
 * platforms need when the app spans several dex files.
 */
public class XunSmartApp extends MultiDexApplication {

    /**
     * Static, so shared by the whole process and the static getters; createStorageDirs fills them
     * when external storage is mounted, and each getter builds its own path lazily otherwise.
     */
    static File iconDir;
    static File appDir;
    static File logDir;
    static File videoCallDir;
    /**
     * Static, so one list serves the whole process; the 5 is only an initial capacity, not a limit
     * on its size.
     */
    public static List<RelationSel> relationList = new ArrayList<RelationSel>(5);
    static String logTag = "XunSmartApp";
    public int flag;
    /**
     * Stays null until setNetService is called; loadAvatarDrawable checks for null, while the
     * logout methods wrap their calls on it in a catch that swallows the failure.
     */
    private NetService netService = null;
    /**
     * Created in the constructor but registered only in the main process, by registerPushReceiver.
     */
    BroadcastReceiver pushReceiver;

    private String license;
    private MyUserData userData;
    public int retryCount = 0;
    /**
     * Keyed by an int chosen by callers; getDialogMap hands out this same map, so all callers
     * share and mutate one instance.
     */
    private HashMap<Integer, DialogUtils.PendingDialog> dialogMap = new HashMap<Integer, DialogUtils.PendingDialog>();
    public int launchCount = 0;
    private String lastUid;
    private String loginToken;
    private int loginState;
    private String extraInfo;
    private String pendingJoinRequest;

    private boolean initialized = false;
    boolean dataReady = false;
    boolean adminChecked = false;
    boolean needsUpdate = false;
    public boolean enabled = true;

    private HashMap<String, String> prefCache = new HashMap<String, String>();
    private HashMap<String, Integer> intSettings = new HashMap<String, Integer>();
    private HashMap<String, String> stringCache = new HashMap<String, String>();
    private String pageTag = null;
    private HashMap<String, String> extraMap = new HashMap<String, String>();
    /**
     * Both ad flags start false and are set from stored ints by loadAdSwitches during onCreate, or
     * later through their setters.
     */
    private boolean splashAdOn = false;
    private boolean mainAdOn = false;
    private ArrayList<ADShowData> adShowList = new ArrayList<ADShowData>();
    private int pageIndex = 0;
    /**
     * Holds 30 until setRefreshInterval changes it; this class only stores and returns the value.
     */
    private int refreshInterval = 30;

    public XunSmartApp() {
        pushReceiver = new PushReceiver(this);
    }

    public boolean getMainAdOn(){
        return mainAdOn;
    }

    public boolean getSplashAdOn(){
        return splashAdOn;
    }

    /**
     * Only the decrypted value "1" means Wi-Fi only; a missing key, "0", or a value that fails to
     * decrypt (which falls back to the default "0") all allow any network.
     */
    public boolean isDownloadWifiOnly() {
        return  getEncryptedString("download_onlywifi_onoff", "0").equals("1");
    }

    public boolean getDataReady() {
        return dataReady;
    }

    /**
     * A null process list counts as background. Only a process with exactly foreground importance
     * matches, so a merely visible process yields false.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Compared with the application's own process name, so only the main process can make this
        // return true.
        final String packageName = getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                LogUtil.debug("EntryActivity isRunningForeGround : " + packageName);
                return true;
            }
        }
        LogUtil.debug("EntryActivity isRunningBackGround");
        return false;
    }

    public void sendQuitBroadcast() {
        Intent intent = new Intent("com.evdevan.xunsmart.action.app.quit");
        sendBroadcast(intent);
    }

    /**
     * Picks the source from largePath: null goes straight to the default, a path shorter than 32
     * characters shows the custom-relation image, and a longer one goes to DrawableCacheHolder,
     * but only once a NetService is set. Example: "dad" (3 characters) gives relation_custom; a
     * 40-character path with no service gives the defaultId image.
     */
    public Drawable loadAvatarDrawable(Resources r, String largePath, String thumb, int defaultId, boolean small) {
        Drawable avatarDrawable = null;
        DrawableCacheHolder dch = new DrawableCacheHolder(this);
        if (largePath != null) {
            if (largePath.length() < 32) {
                avatarDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(r, R.drawable.relation_custom));
            } else {
                NetService ns = getNetService();
                if (ns != null) {
                    avatarDrawable = dch.getAvatarDrawable(defaultId, largePath, thumb, small);
                }
            }
        }
        // Whichever source was skipped or returned null, the caller always gets a drawable decoded
        // from defaultId.
        if (avatarDrawable == null) {
            avatarDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(r, defaultId));
        }
        return avatarDrawable;
    }

    /**
     * Returns false when getCurrentProcessName finds no entry and yields null, since
     * TextUtils.equals treats null and the package name as different.
     */
    private boolean isMainProcess() {
        String packageName = this.getPackageName();
        String processName = getCurrentProcessName();
        return TextUtils.equals(processName, packageName);
    }

    @Override
    public void onLowMemory() {
        LogUtil.debug(logTag + "  onLowMemory");
        super.onLowMemory();
    }

    /**
     * Android calls onTerminate only in emulated process environments, not when a device kills the
     * process, so this close task may not run outside the emulator.
     */
    @Override
    public void onTerminate() {
        LogUtil.debug(logTag + "  onTerminate");
        MiotCloseTask task = new MiotCloseTask();
        task.execute();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.debug(logTag + "  onTrimMemory");
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * deleteDatabase drops webview.db; then, if its file is still present, every file in that
     * databases folder whose name contains "webview" is deleted as well.
     */
    private void cleanCacheDataOnWebview() {
        File f = getDatabasePath("webview.db");
        deleteDatabase("webview.db");
        if (f.exists()) {
            File dir = f.getParentFile();
            for (File file : dir.listFiles()) {
                String fname = file.getName();
                if (fname.contains("webview")) {
                    LogUtil.debug("HYY delete file:" + fname);
                    file.delete();
                }
            }
        }
    }

    /**
     * Enables the statistics SDK's logging and exception catcher, then logs the device id it
     * reports; onCreate calls it in every process.
     */
    private void initMiStat() {
        MiStatInterface.initialize(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "default channel");
        MiStatInterface.setUploadPolicy(0, 0L);
        MiStatInterface.enableLog();
        MiStatInterface.enableExceptionCatcher(true);
        String devid = MiStatInterface.getDeviceID(this);
        LogUtil.debug("MI_STAT  " + devid + " is the device.");
    }

    @Override
    public void onCreate() {
        // The order below matters: the stamp that becomes the AES key is settled and handed to
        // AesCrypto before loadPreferences and loadUserData decrypt stored values, and
        // loadUserData relies on the last uid that loadPreferences reads.
        super.onCreate();
        boolean needCleanCache = getPrefBoolean("clean_cache_data_for_update", false);
        String oldStamp = getPrefString("time_stap", "");
        int oldSDK = getPrefInt("build_version_sdk_int", 0);
        boolean needNotice = false;
        // A stored SDK of 0 means none was recorded, so a fresh install never triggers the notice.
        // Example: a stored 23 with the device now at 26 sets needNotice, which shows the dialog
        // and also forces the cache wipe below.
        if (oldSDK != 0 && oldSDK < 24 && Build.VERSION.SDK_INT >= 24) {
            needNotice = true;
        }
        if (needNotice) {
            DialogUtils.showDialogActivity(getApplicationContext(), getString(R.string.clean_data_notice), getString(R.string.clean_data_tips), null, null,
                    new NoOpClickListener(this), getText(R.string.confirm).toString());
        }
        // The cache is wiped and a new stamp made when the wipe flag was never set, when no stamp
        // exists, or after crossing to SDK 24. The new stamp is the MD5 of "XunSmart" plus the
        // current local time key, so all later encrypted reads and writes use a key derived from
        // that moment.
        if (!needCleanCache || oldStamp == null || oldStamp.length() == 0 || needNotice) {
            CacheUtil.clearCache(getApplicationContext());
            putBooleanPref("clean_cache_data_for_update", true);
            oldStamp = "XunSmart"+TimeUtils.getNowLocalKey();
            oldStamp = Md5Utils.md5String(oldStamp);
            putStringPref("time_stap", oldStamp);
        }
        // Defaults to true, so the first start clears the stored password, uid and token once and
        // then sets the flag false, and later starts keep them.
        boolean cleanOldUser = getPrefBoolean("clean_login_data_for_update", true);
        if(cleanOldUser){
            putEncryptedString("last_ppssww", null);
            putEncryptedString("last_uid",null);
            putEncryptedString("login_token",null);
            putBooleanPref("clean_login_data_for_update", false);
        }
        // Recorded on every start so the next start can compare its SDK against this one.
        putIntPref("build_version_sdk_int", Build.VERSION.SDK_INT);
        AesCrypto.getInstance().setKey(oldStamp);
        LogUtil.error("process" + isMainProcess());
        // Only the main process starts NetService, initialises XunMiotManager, registers the push
        // receiver, opens the device service on a background task and tracks activity lifecycles;
        // the crash reporter, directories, user data, statistics and ad setup below run in every
        // process.
        if (isMainProcess()) {
            Intent serviceIntent = new Intent(this, NetService.class);
            startService(serviceIntent);
            XunMiotManager.getInstance().init(this);
            registerPushReceiver();
            new MiotInitTask().execute();
            registerLifecycleCallbacks();
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        createStorageDirs();
        // The same sequence as initAfterLogin; preferences come first because loadUserData falls
        // back to the last uid, and restoreFocusWatch reads the userData that loadUserData
        // installs.
        loadPreferences();
        loadUserData();
        restoreFocusWatch();

        initMiStat();

        loadAdSwitches();

        AdIdHelper.initAdDataFromPrefs(this);


    }

    private void loadAdSwitches() {
        int oldAdSw = getPrefInt("share_pref_ad_mainpage_onoff", 0);
        // Only 0 and 1 are recognised; any other stored value leaves the flag as it was, which is
        // false on a fresh start. Example: a stored 2 keeps mainAdOn false.
        if (oldAdSw == 0) {
            mainAdOn = false;
        } else if (oldAdSw == 1) {
            mainAdOn = true;
        }
        int oldSplashSw = getPrefInt("share_pref_ad_splash_onoff", 0);
        if (oldSplashSw == 0) {
            splashAdOn = false;
        } else if (oldSplashSw == 1) {
            splashAdOn = true;
        }
    }

    /**
     * Runs only when external storage is mounted. Otherwise the static directories stay as they
     * were, and the getters below set them when still null.
     */
    private void createStorageDirs() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (appDir == null) {
                appDir = new File(Environment.getExternalStorageDirectory(), "xunsmart");
            } else {
                // When appDir is already set, a fresh File for the same path is made, so the
                // checks below run again against the disk.
                appDir = new File(appDir.getPath());
            }
            // A plain file that holds the folder's name is deleted first so that mkdirs can create
            // the directory.
            if (appDir.exists() && !appDir.isDirectory()) {
                appDir.delete();
            }
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Each subfolder gets the same file-versus-directory check; mkdir is enough here
            // because appDir was made just above.
            iconDir = new File(appDir, "icon");
            if (iconDir.exists() && !iconDir.isDirectory()) {
                iconDir.delete();
            }
            if (!iconDir.exists()) {
                iconDir.mkdir();
            }
            logDir = new File(appDir, "log");
            if (logDir.exists() && !logDir.isDirectory()) {
                logDir.delete();
            }
            if (!logDir.exists()) {
                logDir.mkdir();
            }
            videoCallDir = new File(appDir, "videocall");
            if (videoCallDir.exists() && !videoCallDir.isDirectory()) {
                videoCallDir.delete();
            }
            if (!videoCallDir.exists()) {
                videoCallDir.mkdir();
            }
        }
    }

    /**
     * Builds the path under getAppDir when unset; when the path is not a directory, whether
     * missing or a plain file, it is deleted and recreated. Calling getAppDir first may itself
     * create the app folder.
     */
    public static File getIconDir() {
        if (iconDir == null) {
            iconDir = new File(getAppDir(), "icon");
        }
        if (!iconDir.isDirectory()) {
            iconDir.delete();
            iconDir.mkdirs();
        }
        return iconDir;
    }

    /**
     * Unlike createStorageDirs, this uses the external storage root without checking whether it is
     * mounted.
     */
    public static File getAppDir() {
        if (appDir == null) {
            appDir = new File(Environment.getExternalStorageDirectory(), "xunsmart");
        }
        if (!appDir.isDirectory()) {
            appDir.delete();
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * Same lazy create-or-repair pattern as getIconDir, for the video call folder.
     */
    public static File getVideoCallDir() {
        if (videoCallDir == null) {
            videoCallDir = new File(getAppDir(), "videocall");
        }
        if (!videoCallDir.isDirectory()) {
            videoCallDir.delete();
            videoCallDir.mkdirs();
        }
        return videoCallDir;
    }

    /**
     * Listens for the two broadcast actions, then registers with the push service under the app id
     * and key; onCreate calls it only in the main process.
     */
    public void registerPushReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.push.command");
        filter.addAction("com.lanvirel.push.vedio.sn");
        registerReceiver(pushReceiver, filter);
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    /**
     * Repeats the onCreate load sequence after a login so the new account's directories,
     * preferences, families, watches and focus watch replace the old ones; the order must stay the
     * same.
     */
    public void initAfterLogin() {
        createStorageDirs();
        loadPreferences();
        loadUserData();
        restoreFocusWatch();
    }

    /**
     * Stops at the first watch with a missing relation and sets adminChecked, which also
     * suppresses the dialog in isRelationMissing from then on. Example: with watches A and B both
     * missing, the first call shows a dialog for A only, and later calls show none. A null or
     * empty list returns at once.
     */
    public void checkAdminWatches() {
        if (getUserData().getWatchList() == null || getUserData().getWatchList().size() <= 0) {
            return;
        }
        for (WatchData wd : getUserData().getWatchList()) {
            if (isRelationMissing(wd.getEid())) {
                adminChecked = true;
                break;
            }
        }
    }


    /**
     * Uses the account eid as the alias; nothing is sent when the negotiator or the eid is null.
     */
    public void setMipushAlias() {
        LogUtil.error("setMipushAlias" + this.getUserData().getEid());
        com.lanvirel.api.NegotiatorHolder nh = XunMiotManager.getInstance().getNegotiator();
        if (nh != null && this.getUserData().getEid() != null) {
            nh.setMiPushAlias(this.getUserData().getEid(), null);
        }
    }

    /**
     * Reads the encrypted license, the stored login state (default 257), and the last uid and
     * token, which come back null when never stored or when they fail to decrypt.
     */
    private void loadPreferences() {
        license = getEncryptedString("DORRALIN_LICENSE", "");
        loginState = getPrefInt("login_stae", 257);
        setLastUid(getEncryptedString("last_uid", null));
        setLoginToken(getEncryptedString("login_token", null));

        // any state other than logged in (259) falls back to 256
        if (loginState != 259) {
            loginState = 256;
        }
    }

    /**
     * Installs a fresh MyUserData before filling it, so later steps can use getUserData. Families
     * and watches come from the local relation tables only when the valid-family flag is set and a
     * uid is known; otherwise both lists are empty, never null.
     */
    private void loadUserData() {
        MyUserData current = new MyUserData();
        // Falls back to the last uid, which loadPreferences must have loaded first.
        String uid = getEncryptedString("current_user_reflect_id", getLastUid());
        current.setUid(uid);
        // The eid is restored only when a license is stored; otherwise it stays unset.
        if (!TextUtils.isEmpty(getLicense())) {
            String eid = getEncryptedString("last_eid", "");
            current.setEid(eid);
        }

        setUserData(current);
        // The flag defaults to 0 and each logout writes 0, so after a logout or on a fresh install
        // no cached families are read.
        if (getValidFamilyFlag() == 0) {
            current.setWatchList(new ArrayList<WatchData>());
            current.setFamilyList(new ArrayList<FamilyData>());
            return;
        }
        if (uid == null) {
            current.setWatchList(new ArrayList<WatchData>());
            current.setFamilyList(new ArrayList<FamilyData>());
            return;
        }
        current.setWatchList(UserRelationDao.getInstance(getApplicationContext()).getBindWatches(uid));
        current.setFamilyList(UserRelationDao.getInstance(getApplicationContext()).getBindFamilies(uid));
        // Each watch from the relation table goes through WatchDao.restoreWatch so its stored
        // details are filled in.
        for (WatchData wd : current.getWatchList()) {
            WatchDao.getInstance(getApplicationContext()).restoreWatch(wd);
        }
        if (current.getFamilyList() == null || current.getFamilyList().size() <= 0) {
            return;
        }
        for (FamilyData fd : current.getFamilyList()) {
            // Uses the admin eid saved by setAdminEid; when none is stored, the family id itself
            // serves as the admin eid.
            if (getAdminEid(fd.getFamilyId()) != null) {
                fd.setAdminEId(getAdminEid(fd.getFamilyId()));
            } else {
                fd.setAdminEId(fd.getFamilyId());
            }

            fd.setUserList(UserRelationDao.getInstance(getApplicationContext()).getFamilyUsers(fd.getFamilyId()));
            fd.setWatchlist(UserRelationDao.getInstance(getApplicationContext()).getFamilyWatches(fd.getFamilyId()));
            fd.setFamilyName(FamilyNameUtils.getFamilyDisplayName(fd,getApplicationContext()));
            fd.setDescription(FamilyNameUtils.getFamilyNames(fd,getApplicationContext()));
        }
        // Only the first family's members are searched for the account's uid, and the first match
        // is copied into the user data.
        FamilyData ffd = current.getFamilyList().get(0);
        if (ffd.getMemberList() != null && ffd.getMemberList().size() > 0) {
            for (UserData ud : ffd.getMemberList()) {
                if (ud.getUid().equals(getUserData().getUid())) {
                    MyUserData.setUserData(getUserData(), (MemberUserData) ud);
                    break;
                }
            }
        }
    }

    /**
     * With no watches the focus is left as it is. Otherwise the stored last watch eid, defaulting
     * to the first watch's eid, is written back at once; if it matches no watch in the list, as
     * after an unbind, the first watch is used and stored instead. Needs the userData that
     * loadUserData installs.
     */
    private void restoreFocusWatch() {
        if (userData.getWatchList() != null && userData.getWatchList().size() > 0) {
            String lastEid = getEncryptedString("last_watch", userData.getWatchList().get(0).getEid());
            putEncryptedString("last_watch", lastEid);
            WatchData sd = userData.queryWatchDataByEid(lastEid);
            if (sd == null || sd.getEid() == null) {
                sd = userData.getWatchList().get(0);
                putEncryptedString("last_watch", userData.getWatchList().get(0).getEid());
            }
            getUserData().setFocusWatch(sd);
        }
    }

    public String getLicense() {
        return license;
    }

    /**
     * Every preference helper uses the one private file "xunsmart_share"; commit writes
     * synchronously, so the value is on disk when the call returns.
     */
    public void putIntPref(String key, int value) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getPrefInt(String key, int defaultValue) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public String getPrefString(String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public void putStringPref(String key, String value) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * The key joins the account eid and the family id, so each account keeps its own key per
     * family; "**********" comes back when none is stored, and parseFamilyList treats that as a
     * reason to request account info.
     */
    public String getNextContentKey(String fid) {
        return getEncryptedString("next_key" + getUserData().getEid() + fid, "**********");
    }

    /**
     * Same key scheme and default as getNextContentKey; setLastNoticeMsg writes it.
     */
    public String getLastNoticeMsgKey(String fid) {
        return getEncryptedString("last_notice_msg_KEY" + getUserData().getEid() + fid, "**********");
    }

    /**
     * Times become fractional hours, so 22:30 is 22.5. Example: a stored 22:00 to 08:00 window
     * gives start 22.0 and end 8.0; because start is later, the window wraps midnight, so 23.5 or
     * 7.0 counts as sleeping while 12.0 does not.
     */
    public boolean isSleepModeActive(String watchEid) {
        SleepTimeBean defaultSleep = new SleepTimeBean("22", "00", "08", "00", "1", TimeUtils.getNowLocalKey());
        String sleepTime = getEncryptedString(watchEid + "sleep_mode", "");
        // With no stored config these stay 0 and 7, so the window is midnight to 07:00, not the
        // bean's 22:00 to 08:00 defaults.
        float StartTime = 0;
        float EndTime = 7;
        boolean isSleeping = false;
        if (!sleepTime.equals("") && !sleepTime.equals("[]")) {
            try {
                JSONArray array = (JSONArray) JSONValue.parse(sleepTime);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jObj = (JSONObject) array.get(i);
                    // Each entry is merged into the same bean and the times are recomputed after
                    // it, so the last entry decides; an entry whose switch is "0" ends the check
                    // at once with false. A parse failure keeps whatever times were computed
                    // before it.
                    SleepTimeBean.toBeSleepTimeBean(defaultSleep, jObj);
                    if (defaultSleep.onoff.equals("0")) {
                        return false;
                    }
                    StartTime = Float.valueOf(defaultSleep.starthour) + (Float.valueOf(defaultSleep.startmin) / 60);
                    EndTime = Float.valueOf(defaultSleep.endhour) + (Float.valueOf(defaultSleep.endmin) / 60);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String now = TimeUtils.getNowLocalKey();
            // Hour and minute come from characters 8–9 and 10–11 of the local time key; any
            // failure here falls through to returning false.
            String nowHour = now.substring(8, 10);
            String nowMin = now.substring(10, 12);
            float NowTime = (Float.valueOf(nowHour) + (Float.valueOf(nowMin) / 60));

            // Equal start and end match neither branch, so the result is false.
            if (StartTime < EndTime) {
                return NowTime >= StartTime && NowTime < EndTime;
            } else if (StartTime > EndTime) {
                return NowTime >= StartTime || NowTime < EndTime;
            }

        } catch (Exception e) {
        }
        return isSleeping;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * Starts from a default bean with the switch "1" and merges every stored entry into it in
     * turn; an empty string or "[]" returns the defaults unchanged.
     */
    public ProtectEyeBean getProtectEyeConfig(String watchEid) {
        ProtectEyeBean defaultPEB = new ProtectEyeBean("1", TimeUtils.getNowLocalKey(), "20", "10");
        String onoffTime = getEncryptedString(watchEid + "protect_eye", "");
        if (!onoffTime.equals("") && !onoffTime.equals("[]")) {
            JSONArray array = (JSONArray) JSONValue.parse(onoffTime);
            for (int i = 0; i < array.size(); i++) {
                JSONObject jObj = (JSONObject) array.get(i);
                ProtectEyeBean.toBeProtectEyeBean(defaultPEB, jObj);
            }
        }
        return defaultPEB;
    }

    /**
     * Same merging as getProtectEyeConfig, starting from a 22:00 to 08:00 window with the switch
     * on.
     */
    public SleepTimeBean getSleepConfig(String watchEid) {
        SleepTimeBean defaultSleep = new SleepTimeBean("22", "00", "08", "00", "1", TimeUtils.getNowLocalKey());
        String sleepTime = getEncryptedString(watchEid + "sleep_mode", "");
        if (!sleepTime.equals("") && !sleepTime.equals("[]")) {
            JSONArray array = (JSONArray) JSONValue.parse(sleepTime);
            for (int i = 0; i < array.size(); i++) {
                JSONObject jObj = (JSONObject) array.get(i);
                SleepTimeBean.toBeSleepTimeBean(defaultSleep, jObj);
            }
        }
        return defaultSleep;
    }

    public MyUserData getUserData() {
        return userData;
    }

    public boolean getNeedsUpdate() {
        return needsUpdate;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLastUid() {
        return lastUid;
    }

    public boolean getInitialized() {
        return this.initialized;
    }

    public NetService getNetService() {
        return netService;
    }

    public HashMap<String, Integer> getIntSettings() {
        return intSettings;
    }

    /**
     * getRunningTasks(1) asks for at most one task; newer platforms report only the caller's own
     * tasks, so the result is this app's top activity or "".
     */
    public String getTopActivityClassName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = null;
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // With no task of the app (e.g. only the service runs) there is no top activity.
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        info = tasks.get(0);
        ComponentName cn = info.topActivity;
        String topActivityClassName = cn.getClassName();
        return topActivityClassName;

    }

    public HashMap<Integer, DialogUtils.PendingDialog> getDialogMap() {
        return dialogMap;
    }

    /**
     * Encrypts with the shared AesCrypto key before storing; if encryption throws, the key is left
     * unchanged but the commit still runs.
     */
    public void putEncryptedString(String key, String value) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            AesCrypto aesCrypto = AesCrypto.getInstance();
            value = aesCrypto.encrypt(value);
            editor.putString(key, value);

        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    private void setValidFamily(int hasValid) {
        putIntPref("is_valid_family", hasValid);
    }

    private int getValidFamilyFlag() {
        return getPrefInt("is_valid_family", 0);
    }

    /**
     * A missing key or a stored value equal to the default is returned without decryption.
     * Otherwise the value is decrypted, and a failure or a null result returns the default, so
     * ciphertext that fails to decrypt reads as if nothing were stored.
     */
    public String getEncryptedString(String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        String value = sp.getString(key, defaultValue);
        if (value != null && !value.equals(defaultValue)) {
            try {
                AesCrypto aesCrypto = AesCrypto.getInstance();
                value = aesCrypto.decrypt(value);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultValue;
        } else {
            return value;
        }
    }


    public void setNetService(NetService netService) {
        this.netService = netService;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setLastUid(String lastUid) {
        this.lastUid = lastUid;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    /**
     * Returns true when the account's member entry in the watch's family has no relation for that
     * watch; the relation map is keyed by watch eid, and both null and "" count as missing. An
     * empty eid returns false without a lookup.
     */
    public boolean isRelationMissing(String eid) {
        if (TextUtils.isEmpty(eid)) {
            return false;
        }
        boolean missing = false;
        WatchData wd = getUserData().queryWatchDataByEid(eid);
        ArrayList<FamilyData> familyDatas = getUserData().getFamilyList();
        FamilyData admineid = new FamilyData();

        //查询当前手表数据所属家的Id，和所有家的Id比较，找到相同Id的那个家的数据
        for (FamilyData data : familyDatas) {
            // There is no break, so if several families share the watch's family id, the last one
            // wins.
            if (data.getFamilyId().equals(wd.getFamilyId())) {
                admineid = data;
            }
        }
        //通过找到的家的数据，查找到家中成员关系
        for (UserData ud : admineid.getMemberList()) {
            if (ud.getEid().equals(getUserData().getEid())) {
                String value = (String) ud.getCustomData().getRelation().get(wd.getEid());
                if (value == null || value.equals("")) {
                    missing = true;
                } else {
                    missing = false;
                }
                LogUtil.error("Relation" + wd.getEid() + ":" + ud.getCustomData().getRelation() + ":" + missing);
            }
        }
        Log.e("cui", "admineid==" + admineid.getAdminEId());
        // Null or empty ids become "" before the comparison, so when both the admin eid and the
        // current eid are empty, isAdmin is true.
        String adminid = admineid.getAdminEId();
        if (TextUtils.isEmpty(adminid)) {
            adminid = "";
        }
        String currentEid = getUserData().getEid();
        if (TextUtils.isEmpty(currentEid)) {
            currentEid = "";
        }
        boolean isAdmin = currentEid.equals(adminid);

        // The dialog appears only while adminChecked is false; checkAdminWatches sets it after the
        // first missing watch.
        if (missing && !adminChecked) {
            DialogUtils.showDialogActivityClearTask(getApplicationContext(), getString(R.string.set_member_info), getString(R.string.set_member_detail, wd.getNickname()), null, null, new FirstSetClickListener(this, isAdmin, wd),
                    getText(R.string.confirm).toString());
        }

        return missing;
    }

    /**
     * Needs a focus watch; its device type goes in with the package name and the constant type
     * 102.
     */
    public String buildDeviceTypeParams() {
        JSONObject jobj = new JSONObject();
        jobj.put("appPackage", getPackageName());
        jobj.put("deviceType", getUserData().getFocusWatch().getDeviceType());
        jobj.put("type", 102);
        return jobj.toJSONString();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public void putBooleanPref(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences("xunsmart_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Matches this process's pid against the running processes and returns null when none matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Runs XunMiotManager.close off the main thread and logs the int it returns.
     */
    private class MiotCloseTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            return XunMiotManager.getInstance().close();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            int result = integer;
            Log.d(logTag, "MiotClose result: " + result);
        }
    }

    /**
     * Runs off the main thread. If model loading fails, the error is logged and open is still
     * attempted.
     */
    private class MiotInitTask extends AsyncTask<Void, Void, Integer> {

        /**
         * The app config is set on the manager before models are added and before open, so open
         * sees both. The two models share one try block, so if the first fails the second is not
         * added either.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            AppConfiguration config = new AppConfiguration();
            try {
                config.setAppId(Long.valueOf("YOUR_MI_APP_ID"));
            } catch (NumberFormatException e) {
                // The placeholder is no number: the service is opened without an app id.
                LogUtil.error("MiotManager app id e==" + e.toString());
            }
            config.setAppKey("YOUR_MI_APP_KEY");
            XunMiotManager.getInstance().setAppConfig(config);
            try {
                DeviceModel m1 = DeviceModelFactory.createDeviceModel(XunSmartApp.this, "evdevan.robot.v1", "evdevan.robot.v1.xml");
                XunMiotManager.getInstance().addModel(m1);
                DeviceModel m2 = DeviceModelFactory.createDeviceModel(XunSmartApp.this, "evdevan.robot.v2", "evdevan.robot.v2.xml");
                XunMiotManager.getInstance().addModel(m2);
                LogUtil.error("MiotManager addModel success");
            } catch (Exception e) {
                LogUtil.error("MiotManager e==" + e.toString());
                e.printStackTrace();
            }
            int pid = android.os.Process.myPid();
            Log.i("cui", "-------pid--" + "------Application:" + pid);
            // The open result goes to onPostExecute, which only logs it.
            return XunMiotManager.getInstance().open();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            LogUtil.error("onPostExecute:" + integer);
        }
    }

    /**
     * ActivityTracker gets this application and is registered once, from the main process only.
     */
    private void registerLifecycleCallbacks() {
        ActivityLifecycleCallbacks callbacks = new ActivityTracker(this);
        registerActivityLifecycleCallbacks(callbacks);
    }

    public void startMainActivity(Context context) {
        Intent intent = buildHelpIntent(context, "main");
        context.startActivity(intent);
    }

    /**
     * The GMT time key is parsed as a long and narrowed to int, keeping only its low 32 bits; it
     * is sent with the current login token.
     */
    public JSONObject buildApiParams(int cmd, Object data) {
        long unixSeconds = Long.valueOf(TimeUtils.getNowGmtKey());
        int unixSecInt = ((Long) unixSeconds).intValue();
        return MessageJsonBuilder.buildVersionedMessage(cmd, unixSecInt, getLoginToken(), data);
    }

    /**
     * Same time value and token as buildApiParams, with the extra object passed through
     * buildParamMessage.
     */
    public JSONObject buildApiParamsWithExtra(int cmd, Object data, Object extra) {
        long unixSeconds = Long.valueOf(TimeUtils.getNowGmtKey());
        int unixSecInt = ((Long) unixSeconds).intValue();
        return MessageJsonBuilder.buildParamMessage(cmd, unixSecInt, getLoginToken(), data, extra);
    }

    /**
     * The counter is kept per account eid and watch eid. Example: a count of 2 with show true
     * becomes 3; show false resets it to 0.
     */
    public void updateNewNoticeCount(String eid, boolean show) {
        if (show) {
            int newValue = getPrefInt("has_new_notice_message" + getUserData().getEid() + eid, 0) + 1;
            putIntPref("has_new_notice_message" + getUserData().getEid() + eid, newValue);
        } else {
            putIntPref("has_new_notice_message" + getUserData().getEid() + eid, 0);
        }
    }

    /**
     * Clears notifications and cookies, stops NetService (errors are swallowed so a null service
     * does not stop the rest), deletes WebView files, marks families invalid, persists login state
     * 258 and empties the in-memory lists. Unlike logoutQuick it sends no quit broadcast.
     */
    public void logout(String cp) {
        cancelAllNotifications();
        clearWebCookies(getApplicationContext());
        try {
            netService.setLoggedIn(false);
            Intent serviceIntent = new Intent(this, NetService.class);
            stopService(serviceIntent);
            netService.setLoggedIn(false);
        } catch (Exception e) {

        }
        // Unlike cleanCacheDataOnWebview, deleteDatabase is not called first; only files whose
        // names contain "webview" are removed.
        File f = getDatabasePath("webview.db");
        if (f.exists()) {
            File dir = f.getParentFile();
            for (File file : dir.listFiles()) {
                String fname = file.getName();
                if (fname.contains("webview")) {
                    file.delete();
                }
            }
        }
        // Writing 0 makes the next loadUserData skip the cached families and watches.
        setValidFamily(0);
        setLoginState(258);
        putIntPref("login_stae", getLoginState());
        LogUtil.debug("doLogout reason: " + cp);
        onLogoutEvent("doLogout reason: " + cp);
        // Cleared in place, so anything holding these list objects sees them empty.
        getUserData().getFamilyList().clear();
        getUserData().getWatchList().clear();

    }

    /**
     * Same steps as logout except that the in-memory lists are kept and WebView files go through
     * cleanCacheDataOnWebview; it ends by broadcasting the quit action.
     */
    public void logoutQuick(String cp) {
        cancelAllNotifications();
        clearWebCookies(getApplicationContext());
        cleanCacheDataOnWebview();
        try {
            netService.setLoggedIn(false);
            Intent serviceIntent = new Intent(this, NetService.class);
            stopService(serviceIntent);
            netService.setLoggedIn(false);
        } catch (Exception e) {
        }
        setValidFamily(0);
        setLoginState(258);
        putIntPref("login_stae", 258);
        LogUtil.debug("doLogout reason: " + cp);
        onLogoutEvent("doLogout reason: " + cp);
        sendQuitBroadcast();
    }

    /**
     * Does what logoutQuick does, then opens WelcomeActivity with flag "kickoff" and the reason;
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context.
     */
    public void logoutAndShowWelcome(String cp) {
        cancelAllNotifications();
        clearWebCookies(getApplicationContext());
        cleanCacheDataOnWebview();
        try {
            netService.setLoggedIn(false);
            Intent serviceIntent = new Intent(this, NetService.class);
            stopService(serviceIntent);
            netService.setLoggedIn(false);
        } catch (Exception e) {
        }
        setValidFamily(0);
        setLoginState(258);
        putIntPref("login_stae", 258);
        LogUtil.debug("doLogout reason: " + cp);
        onLogoutEvent("doLogout reason: " + cp);
        sendQuitBroadcast();
        Intent startIntent = new Intent(this, WelcomeActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("flag", "kickoff");
        startIntent.putExtra("cp", cp);
        startActivity(startIntent);
    }

    /**
     * Hook that each logout method calls with its reason; the body here does nothing.
     */
    public void onLogoutEvent(String cp) {

    }

    /**
     * createInstance must come before CookieSyncManager.getInstance, which throws if no instance
     * exists; sync then flushes the removal.
     */
    public void clearWebCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Opens the help page with web type 0, the help URL and the JSON from buildHelpParams, which
     * needs a focus watch.
     */
    public Intent buildHelpIntent(Context context, String helpType) {
        String params = buildHelpParams(helpType);
        Intent intent = new Intent(context, HelpWebActivity.class);
        intent.putExtra("web_type", 0);
        intent.putExtra("page", AppConstants.helpUrl);
        intent.putExtra("params", params);
        return intent;
    }

    /**
     * Takes the first family whose id equals the watch's; without a match the admin eid stays ""
     * and the result is false, as it is when the account eid is null.
     */
    public boolean isAdminOfWatch(WatchData wd) {
        String myEid = getUserData().getEid();
        String adminEid = "";
        for (FamilyData fd : getUserData().getFamilyList()) {
            if (fd.getFamilyId() != null && fd.getFamilyId().equals(wd.getFamilyId())) {
                adminEid = fd.getAdminEId();
                break;
            }
        }
        if (myEid != null && myEid.equals(adminEid)) {
            return true;
        } else {
            return false;
        }
    }

    public void cancelAllNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    // 0 none, 1 mobile or bluetooth, 2 wifi, 3 ethernet
    public int getNetworkType() {
        // The order settles ties: a connected Bluetooth link wins first, then Ethernet, then
        // mobile, then Wi-Fi, so a device with both mobile and Wi-Fi connected reports 1.
        // getNetworkInfo returns null for a type the device lacks, and the exception that follows
        // is caught and logged.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        try {
            NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                return 1;
            }
        } catch (Exception e) {
            LogUtil.error("Do not support TYPE_BLUETOOTH Exp:" + e.getMessage());
        }
        try {
            NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                return 3;
            }
        } catch (Exception e) {
            LogUtil.error("Do not support Ethernet Exp:" + e.getMessage());
        }
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return 1;
        }
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return 2;
        }
        return 0;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int interval) {
        refreshInterval = interval;
    }

    /**
     * One entry per bound watch, with its eid and current version; updateTime is sent as JSON
     * null.
     */
    public String buildUpdateCheckParams() {
        JSONArray devices = new JSONArray();
        for (WatchData wd : getUserData().getWatchList()) {
            JSONObject device = new JSONObject();
            device.put("EID", wd.getEid());
            device.put("deviceVer", wd.getVerCur());
            devices.add(device);
        }
        JSONObject jobj = new JSONObject();
        jobj.put("updateTime", null);
        jobj.put("appEID", getUserData().getEid());
        jobj.put("appVersion", DeviceInfo.getInstance(this).getVersionName());
        jobj.put("type", 102);
        jobj.put("appProjectNum", "WE601");
        jobj.put("deviceType", "WE601");
        jobj.put("appPackage", getPackageName());
        jobj.put("devices", devices);
        return jobj.toJSONString();
    }

    /**
     * A family is kept only when it has at least one watch and one member; if any survives, the
     * lists are replaced, the local tables rewritten and the focus watch kept or reset. Returns -1
     * only when the old focus watch is no longer present, otherwise 0, including for a null list.
     */
    public int parseFamilyList(JSONArray familylist) {
        ArrayList<FamilyData> newList = new ArrayList<>();
        int retval = 0;
        if (familylist != null) {
            for (int i = 0, len = familylist.size(); i < len; i++) {
                JSONObject jobj = (JSONObject) familylist.get(i);
                FamilyData fd = new FamilyData();
                String gid = (String) jobj.get("GID");
                fd.setFamilyId(gid);
                String admineid = (String) jobj.get("AdminEid");
                fd.setAdminEId(admineid);
                // The admin eid is saved per family id so that loadUserData can restore it from
                // preferences later.
                setAdminEid(fd, admineid);
                ArrayList<WatchData> ftl = new ArrayList<WatchData>();
                ArrayList<MemberUserData> mul = new ArrayList<MemberUserData>();
                JSONArray endpoints = (JSONArray) jobj.get("Endpoints");
                for (int j = 0, len2 = endpoints.size(); j < len2; j++) {
                    JSONObject epjob = (JSONObject) endpoints.get(j);
                    // Type 100 marks a member; every other type is handled as a watch.
                    int type = (Integer) epjob.get("Type");
                    if (type == 100) {
                        Log.i("cui", "type:" + type);
                        MemberUserData md = new MemberUserData();
                        MemberUserData.parseMemberDataMsg(md, epjob, gid);
                        if (md.getEid().equals(this.getUserData().getEid())) {
                            MyUserData.setUserData(getUserData(), md);
                        }
                        mul.add(md);
                    } else {
                        Log.i("cui", "type:" + type);
                        String eid = (String) epjob.get("EID");
                        // The watch object comes from the current list, so a watch already known
                        // is updated in place.
                        WatchData wd = getUserData().queryWatchDataByEid(eid);
                        WatchData.parseDeviceDataMsg(wd, epjob, gid);
                        ftl.add(wd);
                    }
                }
                // Example: a family with two members and no watches is dropped, while one with one
                // member and one watch is kept.
                if (ftl.size() > 0 && mul.size() > 0) {
                    fd.setUserList(mul);
                    fd.setWatchlist(ftl);
                    fd.setFamilyName(FamilyNameUtils.getFamilyDisplayName(fd,getApplicationContext()));
                    fd.setDescription(FamilyNameUtils.getFamilyNames(fd,getApplicationContext()));
                    newList.add(fd);
                }
            }
            if (newList.size() > 0) {
                ArrayList<WatchData> newWatchList = new ArrayList<>();
                boolean needsPull = false;
                for (FamilyData fd : newList) {
                    newWatchList.addAll(fd.getWatchlist());
                    // The default marker means no next key is stored for this family; account info
                    // is then requested once after the loop, however many families lack a key.
                    String localKey = getNextContentKey(fd.getFamilyId());
                    if (localKey.equals("**********")) {
                        needsPull = true;
                    }
                    // Writes the stored key back under the same name and copies it onto the family
                    // object.
                    setNextContentKey(fd, getNextContentKey(fd.getFamilyId()));
                }
                if (needsPull) {
                    getNetService().requestAccountInfo(netService);
                }

                // The lists are replaced before refreshLocalCache, because it persists the
                // families that getUserData returns.
                getUserData().setWatchList(newWatchList);
                getUserData().setFamilyList(newList);
                refreshLocalCache();
                // A missing focus watch, or one lacking a watch id or eid, falls back to the first
                // watch of the new list.
                if (getUserData().getFocusWatch() == null || TextUtils.isEmpty(getUserData().getFocusWatch().getWatchId()) || TextUtils.isEmpty(getUserData().getFocusWatch().getEid())) {
                    getUserData().setFocusWatch(newWatchList.get(0));
                } else {
                    boolean found = false;
                    for (WatchData wd : newWatchList) {
                        // Matched with equals, and the new object replaces the old focus so later
                        // reads see fresh data. Example: focus on W3 while the new list holds W1
                        // and W2 moves focus to W1 and returns -1.
                        if (wd.equals(getUserData().getFocusWatch())) {
                            getUserData().setFocusWatch(wd);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        getUserData().setFocusWatch(newWatchList.get(0));
                        retval = -1;
                    }
                }
                // Families are marked valid, in memory and in preferences, only while the login
                // state is 259.
                if (getLoginState() == 259) {
                    getUserData().setIsValidFamilys(1);
                    setValidFamily(1);
                }

            } else {
                // With no usable family the flag is cleared but the existing lists are kept; only
                // null lists are replaced with empty ones.
                getUserData().setIsValidFamilys(0);
                setValidFamily(0);
                if (getUserData().getFamilyList() == null) {
                    getUserData().setFamilyList(new ArrayList<FamilyData>());
                }
                if (getUserData().getWatchList() == null) {
                    getUserData().setWatchList(new ArrayList<WatchData>());
                }
            }
        }
        return retval;
    }

    /**
     * Both tables are cleared before writing, so relations of families that are no longer listed
     * do not remain.
     */
    private void refreshLocalCache() {
        UserRelationDao.getInstance(getApplicationContext()).clearUserRelations();
        WatchDao.getInstance(getApplicationContext()).clear();
        persistFamilies(getUserData().getFamilyList());
    }

    /**
     * Writes one relation row per member and watch pair, storing the member's custom data as JSON,
     * and saves each watch once per family. Example: 2 members and 3 watches give 6 relation rows
     * and 3 watch saves.
     */
    private void persistFamilies(ArrayList<FamilyData> familyList) {
        for (int iFamily = 0, tf = familyList.size(); iFamily < tf; iFamily++) {
            FamilyData family = familyList.get(iFamily);
            String fid = family.getFamilyId();
            ArrayList<MemberUserData> members = family.getMemberList();
            ArrayList<WatchData> watches = family.getWatchlist();
            for (int iWatch = 0, tw = watches.size(); iWatch < tw; iWatch++) {
                WatchData wd = watches.get(iWatch);
                for (int iUser = 0, tu = members.size(); iUser < tu; iUser++) {
                    UserData mu = members.get(iUser);
                    UserRelationDao.getInstance(getApplicationContext()).addUserRelation(mu, fid, wd.getWatchId(), wd.getNickname(), mu.getCustomData().toJsonStr());
                }
                WatchDao.getInstance(getApplicationContext()).saveWatch(wd);
            }
        }
    }

    /**
     * Maps 0 to 9 to their string resources; any other value, negative ones included, gives "".
     */
    public String getRelationName(int relation) {
        return relation == 0 ? getText(R.string.relation_0).toString() :
                relation == 1 ? getText(R.string.relation_1).toString() :
                        relation == 2 ? getText(R.string.relation_2).toString() :
                                relation == 3 ? getText(R.string.relation_3).toString() :
                                        relation == 4 ? getText(R.string.relation_4).toString() :
                                                relation == 5 ? getText(R.string.relation_5).toString() :
                                                        relation == 6 ? getText(R.string.relation_6).toString() :
                                                                relation == 7 ? getText(R.string.relation_7).toString() :
                                                                        relation == 8 ? getText(R.string.relation_8).toString() :
                                                                                relation == 9 ? getText(R.string.relation_9).toString() :
                                                                                        "";
    }

    /**
     * A null version gives false. Otherwise it takes three characters starting at the first "T"
     * after the last dot and compares them with ver. Example: "1.2.3.T05" has its last dot at 5,
     * the tail ".T05" has "T" at 1, and length 9 ≥ 5+1+3, so the code is "T05", which is not below
     * "T03", giving true. A version without a dot or "T", or too short, counts as "T00".
     */
    public boolean isFirmwareNewerThan(WatchData wd, boolean dev, String ver) {
        String verCur = wd.getVerCur();
        if (verCur == null) {
            return false;
        }
        int lastP = verCur.lastIndexOf(".");
        int tPos = -1;
        if (lastP != -1) {
            tPos = verCur.substring(lastP).indexOf("T");
        }
        String curVer;
        if (lastP == -1 || tPos == -1 || verCur.length() < lastP + tPos + 3) {
            curVer = "T00";
        } else {
            curVer = verCur.substring(lastP).substring(tPos, tPos + 3);
        }
        // The comparison is lexicographic, so codes compare like numbers only when they have the
        // same width.
        return curVer.compareTo(ver) >= 0;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * Needs a focus watch; its device type, the help type and the ads info join the OS, package
     * and version fields.
     */
    public String buildHelpParams(String helpType) {
        JSONObject jobj = new JSONObject();
        jobj.put("osType", "android");
        jobj.put("appPackage", getPackageName());
        jobj.put("appVersion", DeviceInfo.getInstance(getApplicationContext()).getVersionName());
        WatchData wd = getUserData().getFocusWatch();
        String deviceType = wd.getDeviceType();
        jobj.put("deviceType", deviceType);
        jobj.put("helpType", helpType);
        String adsInfo = AdsInfoUtil.getAdsInfo(getApplicationContext());
        jobj.put("ads", adsInfo);
        return jobj.toJSONString();
    }

    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * Synchronized on the application, so this and the other synchronized setters run one at a
     * time; the key is the one getNextContentKey reads.
     */
    public synchronized void setNextContentKey(FamilyData fd, String nextKey) {
        putEncryptedString("next_key" + getUserData().getEid() + fd.getFamilyId(), nextKey);
        fd.setNextContentKey(nextKey);
    }

    public HashMap<String, String> getPrefCache() {
        return prefCache;
    }

    public void setPrefCache(HashMap<String, String> prefCache) {
        this.prefCache = prefCache;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Uses the key that getLastNoticeMsgKey reads.
     */
    public synchronized void setLastNoticeMsg(String fid, String key) {
        putEncryptedString("last_notice_msg_KEY" + getUserData().getEid() + fid, key);
    }

    /**
     * A null watch stores "" rather than removing the key, and clears the focus in memory.
     */
    public void setFocusWatch(WatchData wd) {
        if (wd != null) {
            putEncryptedString("last_watch", wd.getEid());
            getUserData().setFocusWatch(wd);
        } else {
            putEncryptedString("last_watch", "");
            getUserData().setFocusWatch(null);
        }
    }

    public HashMap<String, String> getStringCache() {
        return stringCache;
    }

    public void setUserData(MyUserData userData) {
        this.userData = userData;
    }

    public void setMainAdOn(boolean mainAdOn){
        this.mainAdOn = mainAdOn;
    }

    public void setSplashAdOn(boolean splashAdOn){
        this.splashAdOn = splashAdOn;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public ArrayList<ADShowData> getAdShowList() {
        return adShowList;
    }

    /**
     * getAdminEid reads the same "amdin_eid" prefix, so the two must stay in step.
     */
    public synchronized void setAdminEid(FamilyData fd, String eid) {
        putEncryptedString("amdin_eid" + fd.getFamilyId(), eid);
    }

    /**
     * Null when nothing is stored for the family; loadUserData then uses the family id instead.
     */
    public String getAdminEid(String fid) {
        return getEncryptedString("amdin_eid" + fid, null);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Keeps a join request that arrived while the welcome screen was on top.
     */
    public void deferJoinRequest(String joinRequestJson) {
        this.pendingJoinRequest = joinRequestJson;
    }

    /**
     * Once the home screen resumes: a deferred join request goes to NetService as a live one does.
     */
    public void showDeferredJoinRequest() {
        // The request is cleared only after it is handed over; without a service it is kept, so a
        // later resume can try again.
        if (pendingJoinRequest != null && netService != null) {
            netService.handleJoinRequest(pendingJoinRequest);
            pendingJoinRequest = null;
        }
    }

    /**
     * After the network comes back: asks NetService to query the families again and to fetch the
     * notices missed while offline.
     */
    public void refreshData() {
        // Sent as two separate broadcasts; this method returns without waiting for any receiver.
        sendBroadcast(new Intent("com.evdevan.xunsmart.action.query.groups"));
        sendBroadcast(new Intent("com.evdevan.xunsmart.action.get.offline.notice.msg"));
    }

}
