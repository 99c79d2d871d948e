package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.AdIdHelper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import adserver.AdServer;

/** The splash ad on a start with a stored account. */
public class SplashAdTest extends AppFixture {

    /** Signs in as u1 with one watch; the ad service (stand-in) lists one splash ad or none. */
    private WelcomeActivity start(boolean withAd) throws Exception {
        AdServer ads = new AdServer(0);
        try {
            if (withAd) {
                ads.addSplashAd("ad1", 3000, "https://ads.example/spring");
            }
            account("u1", "p1", "小宝");
            app.putBooleanPref("share_pref_privacy_policy_agreed", true);
            app.putEncryptedString("last_uid", "u1");
            app.putEncryptedString("last_ppssww", "p1");
            app.setLoginState(259);
            app.setSplashAdOn(true);
            app.putStringPref("ad_server_url", ads.getListUrl());
            XunSmartApp.getAppDir().mkdirs();
            new File(XunSmartApp.getAppDir(), "SwitchUpdateServer").createNewFile();
            startService();
            await(() -> app.getUserData().getWatchList() != null && app.getUserData().getWatchList().size() == 1);
            AdIdHelper.checkAdUpdate(app);
            File image = new File(XunSmartApp.getIconDir(), "ad1.jpg");
            await(() -> app.getEncryptedString("share_pref_ad_update_data", null) != null && (!withAd || image.exists()));
        } finally {
            ads.stop();
        }
        return launch();
    }

    @Test
    public void splashAdCountsDownThenOpensHome() throws Exception {
        WelcomeActivity welcome = start(true);
        SplashAdActivity splash = next(welcome, SplashAdActivity.class);
        assertTrue(welcome.isFinishing());
        assertNotNull(((ImageView) splash.findViewById(R.id.splashAd)).getDrawable());
        assertEquals(app.getString(R.string.splash_skip), ((TextView) splash.findViewById(R.id.closeTimer)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void tappedAdOpensTheAdPageAndSkipGoesHome() throws Exception {
        WelcomeActivity welcome = start(true);
        Intent shown = shadowOf(welcome).peekNextStartedActivity();
        SplashAdActivity splash = next(welcome, SplashAdActivity.class);
        splash.findViewById(R.id.splashAd).performClick();
        AdWebViewActivity page = next(splash, AdWebViewActivity.class);
        assertEquals("https://ads.example/spring", page.getIntent().getStringExtra("targetUrl"));
        assertEquals("0", page.getIntent().getStringExtra("activityType"));

        SplashAdActivity again = buildSplash(shown);
        again.findViewById(R.id.clost_time_layer).performClick();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    private SplashAdActivity buildSplash(Intent intent) {
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    @Test
    public void emptyAdListGoesStraightHome() throws Exception {
        WelcomeActivity welcome = start(false);
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        next(welcome, MainActivity.class);
    }
}
