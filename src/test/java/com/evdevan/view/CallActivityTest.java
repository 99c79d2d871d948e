package com.evdevan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.obvario.StreamClient;
import app.obvario.StreamServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The call screen against the stand-in watch of the TUTK stand-in (stubs/com/tutk/IOTC). It runs
 * in its own process, where XunSmartApp does no set-up, so a plain Application stands for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", application = Application.class)
public class CallActivityTest {

    /** The call screen the test started. */
    private static CallActivity started;

    @After
    public void resetSingletons() throws Exception {
        // A call left running would go on ticking and tearing down the shared streams and audio
        // in the next test.
        started.hangUp();
        // hangUp() ends the call's process; here the next test gets fresh sessions instead.
        StreamClient.streaming = false;
        Field instance = StreamClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StreamServer.instance = null;
    }

    private static CallActivity start(int type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, CallActivity.class)
                .putExtra("tutkUid", "TUTKUID0001").putExtra("tutkType", "1").putExtra("EID", "WATCH01")
                .putExtra("pwd", "1234").putExtra("type", type).putExtra("NickName", "小明");
        return started = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void outgoingCallConnectsRunsTheClockAndHangsUp() throws Exception {
        CallActivity activity = start(0);
        assertFalse(activity.answered);
        // TutkResultCallback announces the watch's "answered" with this broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evdevan.xunsmart.action.tutk.callreq.success"));
        waitFor(() -> activity.answered && activity.callSession.isConnected());
        assertTrue(activity.answered);
        assertTrue(activity.canCall);
        assertSame(activity.rootLayout, activity.mainTexture.getParent());
        assertNotNull(lastBroadcast("com.evdevan.xunsmart.action.iotc.answer.broadcast"));

        // The watch's picture is decoded onto the remote view by the player thread.
        assertNotNull(activity.playerThread);

        waitFor(() -> activity.talkSeconds >= 2);
        assertTrue(((TextView) activity.timeLabel).getText().toString().startsWith("00:00:0"));
        assertTrue(activity.callSession.isStarted());

        activity.controlLayout.getChildAt(2).performClick();
        Intent stop = lastBroadcast("com.evdevan.xunsmart.action.iotc.stop.broadcast");
        assertNotNull(stop);
        assertTrue(stop.getIntExtra("tutk_talk_time", 0) >= 2);
        assertTrue(activity.isFinishing());
        assertFalse(activity.callSession.isConnected());
        assertFalse(StreamClient.streaming);
    }

    @Test
    public void incomingCallRingsAndAnswerConnects() throws Exception {
        CallActivity activity = start(1);
        // An incoming call starts its stream at once; the screen rings until answered.
        assertTrue(activity.callActive);
        waitFor(() -> activity.answerRequested);
        assertFalse(activity.answered);
        activity.answerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.answered);
        assertNotNull(lastBroadcast("com.evdevan.xunsmart.action.statis.videocall.answer"));
    }

    @Test
    public void unansweredCallTimesOutAndHangsUp() {
        CallActivity activity = start(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(43));
        assertTrue(activity.isFinishing());
        assertEquals(0, lastBroadcast("com.evdevan.xunsmart.action.iotc.stop.broadcast").getIntExtra("tutk_talk_time", -1));
    }

    @Test
    public void screenshotSwitchCameraAndViewToggles() {
        CallActivity activity = start(0);
        activity.saveSnapshot(android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888), true);
        File[] shots = new File(Environment.getExternalStorageDirectory(), "xunsmart/videocall/WATCH01").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("\\d{17}\\.jpg"));

        // A phone with a back and a front camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        activity.previewTexture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 480);
        assertNotNull(activity.camera);
        int direction = activity.callDirection;
        activity.switchCameraButton.performClick();
        assertEquals(1 - direction, activity.callDirection);
        assertNotNull(activity.camera);

        activity.onCallState("2");
        activity.callActive = true;
        activity.mainTexture.performClick();
        assertEquals(View.INVISIBLE, activity.controlLayout.getVisibility());
        activity.previewTexture.performClick();
        assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
    }
}
