/*
 * Adapts the main reading activity: it keeps the screen on, registers an AppQuitReceiver and
 * broadcasts a share-request query at creation, and listens to phone call state only between
 * onResume and onPause. Startup and network recovery both run through reloadPage, which calls the
 * parent's startCameraAndPrompt. A ringing call stops all audio and sets audioMuted, and the next
 * idle state clears the flag and triggers re-recognition, so the flag links the two call states.
 */
package com.dorralin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.dorralin.activity.BRMainNoU3dActivity;
import com.dorralin.telephony.CallStateListener;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.DevicesListActivity;

public class VTBRNoU3dActivity extends BRMainNoU3dActivity implements CallStateListener.CallStateCallback {

    private BroadcastReceiver quitReceiver;
    private CallStateListener phoneListener;
    /**
     * Set on ringing so the idle state knows to resume recognition; it starts false, so an idle
     * report with no ring before it does nothing.
     */
    public boolean audioMuted = false;
    private XunSmartApp app;

    private void registerQuitReceiver() {
        quitReceiver = new AppQuitReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xunsmart.action.app.quit");
        this.registerReceiver(quitReceiver, intentFilter);
    }


    /**
     * Registered in onResume and removed in onPause, so call events reach onCallState only while
     * the activity is in the foreground.
     */
    private void startPhoneListening() {
        phoneListener = null;
        phoneListener = new CallStateListener(this, this);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void stopPhoneListening() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = null;
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
    }

    @Override
    protected boolean isInitialized() {
        return super.isInitialized();
    }

    @Override
    protected void startCameraAndPrompt() {
        // Routes the parent's startup path through reloadPage; reloadPage calls the super method
        // directly, so it does not recurse back into this override.
        reloadPage();
    }

    @Override
    public void onBackPressed() {
        // With one or more watches, back opens the device list and closes this screen; with none
        // or a null list the task moves to the background instead.
        if (app.getUserData().getWatchList() != null && app.getUserData().getWatchList().size() >= 1) {
            Intent mainIntent = new Intent(this, DevicesListActivity.class);
            startActivity(mainIntent);
            this.finish();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (XunSmartApp) this.getApplication();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerQuitReceiver();

        // Picked up by the query receiver that the parent's onCreate registered, which has already
        // run at this point.
        Intent intent = new Intent();
        intent.setAction("com.evdevan.query_sharedevices");
        this.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(quitReceiver);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onInitSuccess() {
        super.onInitSuccess();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPhoneListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPhoneListening();
    }

    protected void reloadPage() {
        super.startCameraAndPrompt();
    }

    @Override
    protected void initLicense(String udid) {
        // Ignores the passed udid and uses the license held by the application object instead.
        super.initLicense(app.getLicense());
    }

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
        // Reloads only after initialization has completed; before that, regaining the network
        // changes nothing here.
        if (initialized) {
            reloadPage();
        }
    }

    @Override
    public void onCallState(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (audioMuted) {
                    audioMuted = false;
                    sdkManager.reRecognize();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                audioMuted = true;
                // stop all audio playback
                sdkManager.stopAllAudio();
                updatePlaybackState(2, -2);
                break;
        }
    }
}
