package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lanvirel.api.MiotManager;
import com.lanvirel.common.people.People;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.DelayedTask;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Launcher: asks for the privacy agreement on first start, then either logs in again with the
 * stored account and routes on, or shows the Xiaomi / WeChat / QQ sign-in buttons.
 */
public class WelcomeActivity extends NormalActivity implements View.OnClickListener {
    /** Mi open-platform app id and redirect page (placeholders). */
    private static final long XIAOMI_APP_ID = 0L;
    private static final String XIAOMI_REDIRECT_URL = "YOUR_MI_REDIRECT_URL";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    static String nickName;

    NetService netService;
    View loginLayout;
    String lastUid;
    String lastPassword;
    String launchFlag;
    DelayedTask countdownTimer;
    int countdownSeconds;
    boolean loggedIn;

    String qqUuid;
    String weixinName, weixinToken, weixinUuid, weixinNick;
    XiaomiOAuthResults xiaomiAuthResults;
    String xiaomiToken, miliaoAppKey, miliaoAppId, xiaomiUserId, xiaomiEmail, xiaomiTokenType, miliaoToken, miliaoSecret;
    String xiaomiName, xiaomiNick, xiaomiUuid, cellPhone;

    private Tencent tencent;
    private WelcomeLoginCallback qqLoginCallback;
    private final Handler handler = new Handler();
    private WelcomeServiceConnection serviceConnection;
    private BroadcastReceiver weixinLoginReceiver;
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The server accepted the account; the family list follows, then the home screen.
            loggedIn = true;
            cancelCountdown();
            postDelayedLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        loginLayout = findViewById(R.id.login_layout);
        findViewById(R.id.btn_login_xiaomi).setOnClickListener(this);
        findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);

        lastUid = app.getEncryptedString("last_uid", null);
        lastPassword = app.getEncryptedString("last_ppssww", null);

        serviceConnection = new WelcomeServiceConnection(this);
        bindService(new Intent(this, NetService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        weixinLoginReceiver = new WeixinLoginReceiver(this);
        registerReceiver(weixinLoginReceiver, new IntentFilter("com.evdevan.xunsmart.action.wexin.login.result"));
        registerReceiver(loginReceiver, new IntentFilter("com.evdevan.xunsmart.action.receive.login"));

        showKickoffDialog();
        if (app.getPrefBoolean("share_pref_privacy_policy_agreed", false)) {
            new PrivacyAgreeListener(this).onClick(null);
        } else {
            DialogUtils.createTwoButtonDialog(this, getString(R.string.privacy_title), getString(R.string.privacy_content),
                    new PrivacyDeclineListener(this), getString(R.string.privacy_decline),
                    new PrivacyAgreeListener(this), getString(R.string.privacy_agree)).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (showKickoffDialog()) {
            showLoginLayout();
        }
    }

    /**
     * A start with flag "kickoff" tells why the account was signed out.
     */
    private boolean showKickoffDialog() {
        launchFlag = getIntent().getStringExtra("flag");
        if (!"kickoff".equals(launchFlag)) {
            return false;
        }
        DialogUtils.createOneButtonDialog(this, getString(R.string.prompt), getIntent().getStringExtra("cp"),
                new ClearWelcomeDialogListener(this), getString(R.string.confirm)).show();
        return true;
    }

    @Override
    protected void onDestroy() {
        cancelCountdown();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(weixinLoginReceiver);
        unregisterReceiver(loginReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginCallback);
    }

    @Override
    public void onClick(View v) {
        loginLayout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.btn_login_xiaomi: {
                // profile, open id and phone
                XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize().setAppId(XIAOMI_APP_ID)
                        .setRedirectUrl(XIAOMI_REDIRECT_URL).setScope(new int[]{1, 3, 4}).startGetAccessToken(this);
                new XiaomiAuthTask(this, future).execute();
                startCountdown(true);
                break;
            }
            case R.id.btn_login_weixin:
                startActivity(new Intent(this, WXEntryActivity.class).putExtra("enter", "login"));
                break;
            case R.id.btn_login_qq:
                tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                qqLoginCallback = new WelcomeLoginCallback(this);
                tencent.login(this, "all", qqLoginCallback);
                startCountdown(true);
                break;
        }
    }

    void postDelayedLogin() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new WelcomeRedirectTask(this), 1500);
    }

    void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);
    }

    void startCountdown(boolean toastOnTimeout) {
        cancelCountdown();
        loggedIn = false;
        countdownSeconds = 30;
        countdownTimer = new DelayedTask(1000, new LoginTimeoutRunnable(this, toastOnTimeout));
        countdownTimer.start();
    }

    void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    static boolean finishLogin(WelcomeActivity activity, boolean value) {
        activity.loggedIn = value;
        return value;
    }

    /**
     * Hands the Xiaomi account to the device service, which shares and binds watches with it.
     */
    static void saveMiliaoUser(WelcomeActivity activity, net.minidev.json.JSONObject data) {
        XiaomiOAuthResults results = activity.xiaomiAuthResults;
        try {
            MiotManager.getPeopleManager().updatePeople(new People(activity.xiaomiUuid, results.getAccessToken(),
                    results.getMacKey(), results.getMacAlgorithm(), Long.parseLong(results.getExpiresIn())));
        } catch (Exception e) {
            LogUtil.error("saveMiliaoUser " + data + ": " + e);
        }
    }

    private void callXiaomiApi(String path, int step) {
        XiaomiOAuthFuture<String> future = XiaomiOAuthorize.callOpenApi(this, XIAOMI_APP_ID, path,
                xiaomiAuthResults.getAccessToken(), xiaomiAuthResults.getMacKey(), xiaomiAuthResults.getMacAlgorithm());
        if (step == 0) {
            new XiaomiOpenIdTask(this, future).execute();
        } else if (step == 1) {
            new XiaomiMiliaoTask(this, future).execute();
        } else {
            new WelcomeLoginTask(this, future).execute();
        }
    }

    void requestXiaomiOpenId() {
        callXiaomiApi("/user/openidV2", 0);
    }

    void fetchXiaomiProfile() {
        callXiaomiApi("/user/profile", 1);
    }

    void fetchXiaomiPhone() {
        callXiaomiApi("/user/phoneAndEmail", 2);
    }

    /**
     * Stores the account that NetService logs in again with, then signs in to the server.
     */
    private void registerAccount(String name, String password, String uuid) {
        app.putEncryptedString("last_uid", name);
        app.putEncryptedString("last_ppssww", password);
        app.putEncryptedString("last_unionid", uuid);
        app.setLastUid(name);
        lastUid = name;
        lastPassword = password;
        if (netService == null) {
            netService = app.getNetService();
        }
        if (netService != null) {
            netService.requestLogin(name, password, uuid);
        }
        startCountdown(true);
    }

    void registerXiaomiAccount() {
        registerAccount(xiaomiName, xiaomiToken, xiaomiUuid);
    }

    void handleWeixinLoginUrl(String url) {
        new WeixinAccessTokenTask(this).execute(url);
    }

    void requestWeixinUserInfo(String url) {
        new WeixinUserInfoTask(this).execute(url);
    }

    void registerWeixinAccount() {
        registerAccount(weixinName, weixinToken, weixinUuid);
    }

    void handleQqLoginResponse(org.json.JSONObject response) {
        try {
            String openId = response.getString("openid");
            String token = response.getString("access_token");
            tencent.setOpenId(openId);
            tencent.setAccessToken(token, response.getString("expires_in"));
            // The pref "qq_api" may point the QQ web API at another host.
            new UnionIdFetchTask(this).execute(app.getPrefString("qq_api", "https://graph.qq.com") + "/oauth2.0/me?access_token=" + token + "&unionid=1");
        } catch (Exception e) {
            showLoginLayout();
        }
    }

    void startMiotLogin() {
        new com.tencent.connect.UserInfo(this, tencent.getQQToken()).getUserInfo(new com.evdevan.xunsmart.activitys.QqLoginListener(this));
    }

    void registerQqAccount() {
        registerAccount("qq@" + tencent.getQQToken().getOpenId(), tencent.getQQToken().getAccessToken(), qqUuid);
    }

    /**
     * GETs a URL off the main thread; the body, or null on any failure, goes to onPostExecute.
     */
    class UrlFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                // The pref "weixin_api" may point the WeChat web API at another host.
                String url = params[0].replace("https://api.weixin.qq.com", app.getPrefString("weixin_api", "https://api.weixin.qq.com"));
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                return new String(os.toByteArray(), "UTF-8");
            } catch (Exception e) {
                LogUtil.error("UrlFetchTask " + e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Base of the QQ sign-in callback: a JSON answer goes to parseQqResponse, anything else shows
     * the sign-in buttons again.
     */
    abstract class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response instanceof org.json.JSONObject) {
                parseQqResponse((org.json.JSONObject) response);
            } else {
                showLoginLayout();
            }
        }

        @Override
        public void onError(UiError error) {
            showLoginLayout();
        }

        @Override
        public void onCancel() {
            showLoginLayout();
        }

        protected abstract void parseQqResponse(org.json.JSONObject response);
    }
}
