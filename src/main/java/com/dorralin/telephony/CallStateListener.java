/*
 * Receives call-state changes from the telephony service, logs each state by name and forwards the
 * raw state value to an optional callback. Service-state changes are only logged.
 */
package com.dorralin.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dravaren.vtbrsdk.utils.LogUtil;

/**
 * 负责监听来电
 */
public class CallStateListener extends PhoneStateListener {

    private static final String TAG = "c";
    private Context context;
    private CallStateCallback callback;

    public CallStateListener(Context context, CallStateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        Log.d(TAG, "<onCallStateChanged> state: " + state + ", incomingNumber: " + phoneNumber);
        // States other than idle, ringing and off-hook skip the name log but are still forwarded
        // below.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                LogUtil.d(TAG, "CALL_STATE_IDLE");
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                LogUtil.d(TAG, "CALL_STATE_RINGING");
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                LogUtil.d(TAG, "CALL_STATE_OFFHOOK");
                break;
            }
        }

        // With no callback the listener only logs.
        if (callback != null) {
            callback.onCallState(state);
        }

    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        LogUtil.d(TAG, "<onServiceStateChanged> state: " + serviceState);
    }

    /**
     * Receives the TelephonyManager CALL_STATE_* value unchanged, as passed to onCallStateChanged.
     */
    public interface CallStateCallback{
        void onCallState(int state);
    }
}
