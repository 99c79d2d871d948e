package com.evdevan.xunsmart.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.CallNotificationActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.gallery.MediaFixture;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void callButtonRequestsTheCallAndOpensTheCallScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoCallFragment tab = new VideoCallFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.btn_videocall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // On mobile data the tab asks first.
            dialog.findViewById(R.id.confirm_btn).performClick();
        }
        Intent call = nextScreen(CallActivity.class);
        assertEquals(0, call.getIntExtra("type", -1));
        assertEquals(watchEid, call.getStringExtra("EID"));
        // The watch is told abs(sn) as the view password; the call screen uses the same.
        assertEquals(Integer.toString(Math.abs(app.flag)), call.getStringExtra("pwd"));
        assertEquals(app.getUserData().getFocusWatch().getTutkUid(), call.getStringExtra("tutkUid"));
    }

    private void pushCall(int sn) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 116);
        pl.put("SN", sn);
        pl.put("SEID", watchEid);
        pl.put("tutkUid", app.getUserData().getFocusWatch().getTutkUid());
        pl.put("tutkType", "1");
        JSONObject push = new JSONObject();
        push.put("CID", 30012);
        push.put("SN", sn);
        push.put("SEID", watchEid);
        push.put("PL", pl);
        server.push(userEid, push);
    }

    @Test
    public void pushedCallRingsOnTheCallScreenOrOverTheLockScreen() throws Exception {
        pushCall(4001);
        Intent call = nextScreen(CallActivity.class);
        assertEquals(1, call.getIntExtra("type", -1));
        assertEquals(watchEid, call.getStringExtra("EID"));

        app.retryCount = 0;
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        pushCall(4002);
        Intent locked = nextScreen(CallNotificationActivity.class);
        assertNotNull(locked);
        CallNotificationActivity ringing = Robolectric.buildActivity(CallNotificationActivity.class, locked).setup().get();
        ringing.findViewById(R.id.btn_look_up).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
    }
}
