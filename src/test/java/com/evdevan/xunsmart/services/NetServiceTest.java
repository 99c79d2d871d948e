package com.evdevan.xunsmart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.PipeServer;

/** NetService against the stand-in server (stubs/server) on loopback. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetServiceTest {
    private PipeServer server;
    private XunSmartApp app;
    private NetService service;
    private String userEid;
    private String gid;
    private final List<JSONObject> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = PipeServer.launch("127.0.0.1", 0);
        userEid = server.addAccount("u1", "p1");
        gid = server.addFamily(userEid, "小米手表");
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putStringPref("server_public_key", server.getPublicKey());
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.closeConnection();
        }
        server.stop(1000);
    }

    private void start() {
        service = Robolectric.buildService(NetService.class).create().get();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private long count(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    private void loggedIn() throws InterruptedException {
        start();
        await(() -> service.isLoggedIn() && app.getUserData().getWatchList() != null
                && app.getUserData().getWatchList().size() > 0);
    }

    private void send(int cid) {
        replies.clear();
        MessageData msg = new MessageData();
        msg.setCallback((request, response) -> replies.add(response));
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(cid, 7, app.getLoginToken(), null));
        service.sendRequest(msg);
    }

    private int lastRc() throws InterruptedException {
        await(() -> !replies.isEmpty());
        return MessageJsonBuilder.getResultCode(replies.get(0));
    }

    @Test
    public void logsInWithStoredCredentialsAndFetchesFamilies() throws Exception {
        loggedIn();
        assertNotNull(app.getLoginToken());
        assertEquals(app.getLoginToken(), app.getEncryptedString("login_token", null));
        assertEquals(userEid, app.getUserData().getEid());
        assertEquals(gid, app.getUserData().getFamilyList().get(0).getFamilyId());
        assertTrue(broadcast("com.evdevan.xunsmart.action.receive.login"));
    }

    @Test
    public void unknownTokenLogsOutToWelcome() throws Exception {
        app.setLoginToken("expired");
        app.putEncryptedString("login_token", "expired");
        start();
        await(() -> app.getLoginToken() == null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(app.getEncryptedString("login_token", null));
    }

    @Test
    public void replyReachesCallback() throws Exception {
        loggedIn();
        send(70021);
        assertEquals(1, lastRc());
        assertEquals(17, ((String) ((JSONObject) replies.get(0).get("PL")).get("GMT")).length());
    }

    @Test
    public void unansweredRequestTimesOutOnLoopAlarm() throws Exception {
        loggedIn();
        // 30 s for the watch, which answers no sub_action 0; the loop alarm comes each 20 s.
        JSONObject silent = new JSONObject();
        silent.put("sub_action", 0);
        service.sendWithTimeout(server.watchOf(gid), 7, silent, 30, false, (request, response) -> replies.add(response));
        app.sendBroadcast(new Intent("com.evdevan.xunsmart.loopalarm"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replies.isEmpty());
        app.sendBroadcast(new Intent("com.evdevan.xunsmart.loopalarm"));
        assertEquals(-200, lastRc());
    }

    @Test
    public void requestsWithoutSessionGetLocalErrors() throws Exception {
        loggedIn();
        service.setLoggedIn(false);
        send(70021);
        assertEquals(-203, lastRc());
        service.closeConnection();
        send(70021);
        assertEquals(-202, lastRc());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        send(70021);
        assertEquals(-201, lastRc());
    }

    @Test
    public void noticePushIsStored() throws Exception {
        loggedIn();
        server.notice(gid, server.watchOf(gid), 1, "到家了");
        await(() -> broadcast("com.evdevan.xunsmart.acion.parse.notice.msg.done"));
    }

    @Test
    public void groupNoticeWithoutPayloadOrWithLongSnIsHandledOnce() throws Exception {
        loggedIn();
        String watch = server.watchOf(gid);
        JSONObject bare = new JSONObject();
        bare.put("CID", 30032);
        bare.put("SN", 1);
        bare.put("SEID", watch);
        server.push(userEid, bare);
        // Group changed (211), numbered in milliseconds: the SN does not fit an Integer.
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 211);
        JSONObject changed = new JSONObject();
        changed.put("CID", 30032);
        changed.put("SN", System.currentTimeMillis());
        changed.put("SEID", watch);
        changed.put("PL", pl);
        long before = count("com.evdevan.xunsmart.action.query.groups");
        server.push(userEid, changed);
        await(() -> count("com.evdevan.xunsmart.action.query.groups") > before);
        assertEquals(before + 1, count("com.evdevan.xunsmart.action.query.groups"));
    }

    @Test
    public void removedFromFamilyDropsIt() throws Exception {
        String other = server.addFamily(userEid, "第二块表");
        loggedIn();
        await(() -> app.getUserData().getFamilyList().size() == 2);
        server.removeMember(other, userEid);
        await(() -> app.getUserData().getFamilyList().size() == 1);
        assertEquals(gid, app.getUserData().getFamilyList().get(0).getFamilyId());
        assertTrue(broadcast("com.evdevan.xunsmart.action.unbind.resetwatch"));
    }

    @Test
    public void reconnectsAfterServerDrop() throws Exception {
        loggedIn();
        int port = app.getPrefInt("preference_websocket_port", 0);
        server.dropAll();
        await(() -> broadcast("com.evdevan.xunsmart.action.query.groups"));
        assertTrue(app.getPrefInt("preference_websocket_port", 0) != port);
        send(70021);
        assertEquals(1, lastRc());
    }
}
