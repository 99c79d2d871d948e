package com.evdevan.xunsmart.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import app.obvario.StreamClient;
import app.obvario.StreamServer;

import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.CallNotificationActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.gallery.MediaFixture;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The video-call tab and calls pushed by the server, on the stand-in message server.
 */
public class VideoCallTabTest extends MediaFixture {

    private Intent nextScreen(Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(expected.getName()));
        return next[0];
    }

    /** Taps the call tab's call button; returns the call screen it opens. */
    private Intent callFromTheTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoCallFragment tab = new VideoCallFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.btn_videocall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // On mobile data the tab asks first.
            dialog.findViewById(R.id.confirm_btn).performClick();
        }
        return nextScreen(CallActivity.class);
    }

    @Test
    public void callButtonRequestsTheCallAndOpensTheCallScreen() throws Exception {
        Intent call = callFromTheTab();
        assertEquals(0, call.getIntExtra("type", -1));
        assertEquals(watchEid, call.getStringExtra("EID"));
        // The watch is told abs(sn) as the view password; the call screen uses the same.
        assertEquals(Integer.toString(Math.abs(app.flag)), call.getStringExtra("pwd"));
        assertEquals(app.getUserData().getFocusWatch().getTutkUid(), call.getStringExtra("tutkUid"));
    }

    @Test
    public void theWatchTakesTheCallRequest() throws Exception {
        callFromTheTab();
        // the watch's answer tells the call screen to take the stream
        await(() -> lastBroadcast("com.evdevan.xunsmart.action.tutk.callreq.success") != null);
    }

    private void pushCall(int sn, String seid) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 116);
        pl.put("SN", sn);
        pl.put("SEID", seid);
        pl.put("tutkUid", app.getUserData().getFocusWatch().getTutkUid());
        pl.put("tutkType", "1");
        JSONObject push = new JSONObject();
        push.put("CID", 30012);
        push.put("SN", sn);
        push.put("SEID", seid);
        push.put("PL", pl);
        server.push(userEid, push);
    }

    /** The app's 30011 to teid with this sub_action, as the server got it. */
    private JSONObject sentTo(String teid, int subAction) {
        for (JSONObject msg : server.relayed) {
            if (((JSONArray) msg.get("TEID")).contains(teid) && Integer.valueOf(subAction).equals(((JSONObject) msg.get("PL")).get("sub_action"))) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void pushedCallRingsOnTheCallScreenOrOverTheLockScreen() throws Exception {
        pushCall(4001, watchEid);
        Intent call = nextScreen(CallActivity.class);
        assertEquals(1, call.getIntExtra("type", -1));
        assertEquals(watchEid, call.getStringExtra("EID"));

        app.retryCount = 0;
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        pushCall(4002, watchEid);
        Intent locked = nextScreen(CallNotificationActivity.class);
        assertNotNull(locked);
        CallNotificationActivity ringing = Robolectric.buildActivity(CallNotificationActivity.class, locked).setup().get();
        ringing.findViewById(R.id.btn_look_up).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void refusingAPushedCallTellsTheWatch() throws Exception {
        pushCall(4003, watchEid);
        Intent call = nextScreen(CallActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CallActivity ringing = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        try {
            // The refuse button sits beside its label (id 0x01) on the ringing screen.
            ((ViewGroup) ringing.findViewById(0x01).getParent()).getChildAt(1).performClick();
            await(() -> sentTo(watchEid, 117) != null);
        } finally {
            // As CallActivityTest's reset: hangUp() would have ended the call's process.
            StreamClient.streaming = false;
            Field instance = StreamClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            StreamServer.instance = null;
        }
        assertTrue(ringing.isFinishing());
        assertEquals(4003, ((JSONObject) sentTo(watchEid, 117).get("PL")).get("SN"));
        assertEquals(0, app.retryCount);
    }

    @Test
    public void aSecondCallWhileRingingIsAnsweredBusy() throws Exception {
        pushCall(4004, watchEid);
        nextScreen(CallActivity.class);
        await(() -> app.retryCount == 1);
        String other = server.watchOf(server.addFamily(userEid, "小红"));
        pushCall(4005, other);
        await(() -> sentTo(other, 116) != null);
        JSONObject busy = sentTo(other, 116);
        assertEquals(4005, busy.get("SN"));
        assertEquals("2", ((JSONObject) busy.get("PL")).get("tutk_result"));
        assertEquals(4004, app.flag);
    }
}
