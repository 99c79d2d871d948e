package com.evdevan.xunsmart.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdevan.xunsmart.TestXunSmartApp;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.services.NetService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PipeServer;

/**
 * Signed in as u1 (one family, one watch) on the stand-in message server on loopback, NetService
 * running.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TestXunSmartApp.class)
public abstract class MediaFixture {
    protected PipeServer server;
    protected XunSmartApp app;
    protected NetService service;
    protected String userEid;
    protected String gid;
    protected String watchEid;

    @Before
    public void signIn() throws Exception {
        server = PipeServer.launch("127.0.0.1", 0);
        userEid = server.addAccount("u1", "p1");
        gid = server.addFamily(userEid, "小米手表");
        watchEid = server.watchOf(gid);
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putStringPref("server_public_key", server.getPublicKey());
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
        service = Robolectric.buildService(NetService.class).create().get();
        await(() -> service.isLoggedIn() && app.getUserData().getFocusWatch() != null);
    }

    @After
    public void signOut() throws Exception {
        service.onDestroy();
        server.stop(1000);
    }

    /** Runs the main thread (clock included) until done, while the servers answer. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    protected Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
