package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdevan.xunsmart.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import weixinapi.WeixinApiServer;

/** The launcher's privacy gate, the three sign-ins, the second start and the kick-off. */
public class WelcomeActivityTest extends AppFixture {

    private WelcomeActivity agreedLaunch() {
        app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.loginLayout.getVisibility());
        return welcome;
    }

    private <T extends Activity> T signIn(int button, Class<T> home) throws InterruptedException {
        WelcomeActivity welcome = agreedLaunch();
        await(service::isConnected);
        welcome.findViewById(button).performClick();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        if (shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName().endsWith("WXEntryActivity")) {
            next(welcome, com.evdevan.xunsmart.wxapi.WXEntryActivity.class);
            await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        }
        T screen = next(welcome, home);
        assertTrue(welcome.isFinishing());
        return screen;
    }

    @Test
    public void firstStartAsksPrivacyThenShowsLoginForm() {
        WelcomeActivity welcome = launch();
        Dialog privacy = dialog();
        assertEquals(app.getString(R.string.privacy_title), text(privacy, R.id.title));
        assertEquals(View.GONE, welcome.loginLayout.getVisibility());
        confirm(privacy);
        assertTrue(app.getPrefBoolean("share_pref_privacy_policy_agreed", false));
        assertEquals(View.VISIBLE, welcome.loginLayout.getVisibility());
    }

    @Test
    public void declinedPrivacyClosesTheApp() {
        WelcomeActivity welcome = launch();
        dialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(app.getPrefBoolean("share_pref_privacy_policy_agreed", false));
    }

    @Test
    public void xiaomiAccountWithTwoWatchesGoesToDeviceList() throws Exception {
        account("xiaomi_1001", "mi-1001", "大宝", "二宝");
        signIn(R.id.btn_login_xiaomi, DevicesListActivity.class);
        assertEquals(2, app.getUserData().getWatchList().size());
        assertEquals("xiaomi_1001", app.getEncryptedString("last_uid", null));
        assertEquals("mi-1001", app.getEncryptedString("last_ppssww", null));
        assertEquals("1001", app.getEncryptedString("last_unionid", null));
    }

    @Test
    public void qqAccountWithOneWatchGoesToMainScreen() throws Exception {
        account("qq@qq_2001", "qq-2001", "小明");
        WeixinApiServer qq = new WeixinApiServer(0);
        try {
            app.putStringPref("qq_api", qq.getBaseUrl());
            signIn(R.id.btn_login_qq, MainActivity.class);
            assertEquals("qq@qq_2001", app.getEncryptedString("last_uid", null));
            assertEquals("qqunion_2001", app.getEncryptedString("last_unionid", null));
            assertEquals("小明", app.getUserData().getFocusWatch().getNickname());
        } finally {
            qq.stop();
        }
    }

    @Test
    public void weixinAccountWithoutWatchGoesToDeviceList() throws Exception {
        WeixinApiServer weixin = new WeixinApiServer(0);
        try {
            app.putStringPref("weixin_api", weixin.getBaseUrl());
            signIn(R.id.btn_login_weixin, DevicesListActivity.class);
            assertEquals("weixin@wx_3001", app.getEncryptedString("last_uid", null));
            assertEquals("wxunion_3001", app.getEncryptedString("last_unionid", null));
            assertEquals(0, app.getUserData().getWatchList().size());
        } finally {
            weixin.stop();
        }
    }

    @Test
    public void refusedSignInTimesOutBackToTheForm() throws Exception {
        account("xiaomi_1001", "another-password");
        WelcomeActivity welcome = agreedLaunch();
        await(service::isConnected);
        welcome.findViewById(R.id.btn_login_xiaomi).performClick();
        await(() -> "xiaomi_1001".equals(app.getEncryptedString("last_uid", null)));
        assertEquals(View.GONE, welcome.loginLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, welcome.loginLayout.getVisibility());
        assertEquals("登陆超时，请检查您的网络连接是否正常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    @Test
    public void secondStartLogsInWithStoredAccountWithoutForm() throws Exception {
        account("u1", "p1", "小红");
        app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
        startService();
        await(() -> app.getUserData().getWatchList() != null && app.getUserData().getWatchList().size() == 1);
        WelcomeActivity welcome = launch();
        assertEquals(View.GONE, welcome.loginLayout.getVisibility());
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        next(welcome, MainActivity.class);
    }

    @Test
    public void kickedOffStartShowsTheReason() {
        app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("flag", "kickoff").putExtra("cp", "账号在其他手机登录");
        WelcomeActivity welcome = launch(intent);
        Dialog kicked = dialog();
        assertEquals("账号在其他手机登录", text(kicked, R.id.content));
        kicked.findViewById(R.id.one_btn).performClick();
        assertNull(welcome.launchFlag);
        assertEquals(View.VISIBLE, welcome.loginLayout.getVisibility());
    }
}
