package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.services.NetService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import server.PipeServer;

/** Settings and bind screens against the stand-in server (stubs/server), logged in as u1 (admin of one watch). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SettingsServerTest {
    PipeServer server;
    XunSmartApp app;
    NetService service;
    ServiceController<NetService> serviceController;
    String userEid;
    String gid;
    String watchEid;

    @Before
    public void logIn() throws Exception {
        server = PipeServer.launch("127.0.0.1", 0);
        userEid = server.addAccount("u1", "p1");
        gid = server.addFamily(userEid, "小米手表");
        watchEid = server.watchOf(gid);
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
        serviceController = Robolectric.buildService(NetService.class).create();
        service = serviceController.get();
        await(() -> service.isLoggedIn() && app.getUserData().getWatchList() != null
                && app.getUserData().getWatchList().size() > 0);
        app.getUserData().setFocusWatch(app.getUserData().getWatchList().get(0));
    }

    @After
    public void stop() throws Exception {
        serviceController.destroy();
        server.stop(1000);
    }

    void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Taps the view, or the list row, that shows the text. */
    static boolean tap(View view, String text) {
        if (view instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, tap(dialog.getWindow().getDecorView(), text));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }
}
