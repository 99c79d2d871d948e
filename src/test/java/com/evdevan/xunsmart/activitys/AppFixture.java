package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.evdevan.xunsmart.TestXunSmartApp;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.services.NetService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import server.PipeServer;

/** The app against the stand-in server on loopback, started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TestXunSmartApp.class)
public abstract class AppFixture {
    PipeServer server;
    XunSmartApp app;
    NetService service;

    @Before
    public void startServer() throws Exception {
        server = PipeServer.launch("127.0.0.1", 0);
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putStringPref("server_public_key", server.getPublicKey());
        // The app opens its device service at start on the shared background executor: let it.
        CountDownLatch opened = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(opened::countDown);
        await(() -> opened.getCount() == 0);
    }

    @After
    public void stopServer() throws Exception {
        if (service != null) {
            service.onDestroy();
        }
        server.stop(1000);
    }

    /** An account on the server with one family (one watch) per name. */
    String account(String uid, String password, String... watches) {
        String eid = server.addAccount(uid, password);
        for (String watch : watches) {
            server.addFamily(eid, watch);
        }
        return eid;
    }

    /** Starts NetService, which the welcome screen binds. */
    void startService() {
        service = Robolectric.buildService(NetService.class).create().get();
        Intent intent = new Intent(app, NetService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, NetService.class),
                service.onBind(intent));
    }

    WelcomeActivity launch(Intent intent) {
        if (service == null) {
            startService();
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        idle();
        return welcome;
    }

    WelcomeActivity launch() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread (clock included) until done, while the server answers. */
    void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next screen the activity started, which must be of the given class; started. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static CharSequence text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText();
    }

    void confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
    }
}
