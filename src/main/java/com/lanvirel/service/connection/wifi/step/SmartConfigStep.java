package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvirel.service.connection.wifi.SmartConfigMainActivity;

/**
 * One page of the Wi-Fi set-up wizard. SmartConfigMainActivity creates it, shows its view and
 * forwards lifecycle, back key and network messages; the step moves the flow on with nextStep or
 * finishStep.
 */
public abstract class SmartConfigStep {
    public enum Step {
        STEP_CHOOSE_WIFI_ONLY,
        STEP_MULTICAST_CONFIG_STEP,
        STEP_AP_CONFIG_STEP,
        STEP_BLE_COMBO_CONFIG,
        STEP_CONNECT_AP_ERROR,
        STEP_SEND_ROUTER_INFO_ERROR,
        STEP_PASSWD_ERROR,
        STEP_TIMEOUT_ERROR,
        STEP_BLE_PWD_ERROR,
        STEP_SUCCESS
    }

    protected Context context;
    private SmartConfigMainActivity host;
    private View view;
    private Handler handler;

    public void start(SmartConfigMainActivity host) {
        this.host = host;
        this.context = host;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SmartConfigStep.this.handleMessage(msg);
            }
        };
        onCreateStep(host);
    }

    protected void inflateView(Context context, int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        bindViews(view);
    }

    protected void bindViews(View view) {
    }

    public View getView() {
        return view;
    }

    public Handler getHandler() {
        return handler;
    }

    public abstract void onCreateStep(Context context);

    public abstract Step getStep();

    public void onResumeStep() {
    }

    public void onPauseStep() {
    }

    public void onFinishStep() {
    }

    public void restart() {
    }

    public void handleMessage(Message msg) {
    }

    /**
     * True when the step handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The flow goes on: after the Wi-Fi list to the strategy's step, after an error page back to
     * it (a retry with the stored values).
     */
    public void nextStep() {
        host.onNextStep(this);
    }

    public void finishStep(Step next) {
        host.showStep(next);
    }

    /**
     * Ends the wizard; cancelled or done.
     */
    public void finishStep(boolean cancelled) {
        host.finishFlow(cancelled);
    }
}
