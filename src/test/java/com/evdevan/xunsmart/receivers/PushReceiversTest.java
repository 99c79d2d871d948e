package com.evdevan.xunsmart.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.AdWebViewActivity;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.lanvirel.service.common.manager.DeviceManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages handed to the app's receivers by the MiPush stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private XunSmartApp app;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A local time key 8 s old in the minute before now's: the local zone puts now 3 s into a minute. */
    private static String eightSecondsOldAcrossAMinute() {
        long now = System.currentTimeMillis();
        TimeZone.setDefault(new SimpleTimeZone((int) (3000 - now % 60000), "test"));
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(now - 8000));
    }

    private static MiPushMessage message(String content) {
        MiPushMessage msg = new MiPushMessage();
        msg.setContent(content);
        msg.setNotified(true);
        return msg;
    }

    private static String call(String timeStamp) {
        return "{\"TimeStamp\":\"" + timeStamp + "\",\"PL\":{\"SEID\":\"WEID1\",\"SN\":4321,\"tutkUid\":\"TUTK9\"}}";
    }

    private Intent clicked(String content) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("message", message(content)).putExtra("clicked", true));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickedCallOpensCallScreenWhileFreshAcrossAMinute() {
        Intent fresh = clicked(call(eightSecondsOldAcrossAMinute()));
        assertEquals(CallActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("WEID1", fresh.getStringExtra("EID"));
        assertEquals("TUTK9", fresh.getStringExtra("tutkUid"));
        assertEquals(4321, app.flag);

        Intent old = clicked(call("20170101010101001"));
        assertEquals(WelcomeActivity.class.getName(), old.getComponent().getClassName());
        assertTrue(old.getBooleanExtra("video_call_push_msg", false));
        assertEquals(call("20170101010101001"), old.getStringExtra("json_msg"));
    }

    @Test
    public void pushedCallOpensCallScreenAndSendsSn() {
        app.sendBroadcast(new Intent("com.xiaomi.push.message").putExtra("message", message(call(eightSecondsOldAcrossAMinute()))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4321, app.flag);
    }

    @Test
    public void adPushOpensAdPage() {
        MiPushMessage msg = message("{}");
        msg.getExtra().put("event_type", "event_url");
        msg.getExtra().put("url", "https://ad.example/page");
        app.sendBroadcast(new Intent("com.xiaomi.push.message").putExtra("message", msg));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://ad.example/page", next.getStringExtra("targetUrl"));
    }

    @Test
    public void registerResultSetsAliasToUser() throws InterruptedException {
        app.getUserData().setEid("EID1");
        // The device service opens in the background at start: registered again until it is open.
        for (int i = 0; i < 3000 && !"EID1".equals(DeviceManager.getInstance().getPushManager().getAlias()); i++) {
            app.setInitialized(false);
            MiPushClient.registerPush(app, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(app.getInitialized());
        assertEquals("EID1", DeviceManager.getInstance().getPushManager().getAlias());
    }
}
