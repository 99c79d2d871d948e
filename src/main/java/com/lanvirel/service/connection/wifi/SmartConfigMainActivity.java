package com.lanvirel.service.connection.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.step.ConfigFlowStep;
import com.lanvirel.service.connection.wifi.step.ConnectApErrorStep;
import com.lanvirel.service.connection.wifi.step.DefaultWifiListStep;
import com.lanvirel.service.connection.wifi.step.PasswordErrorStep;
import com.lanvirel.service.connection.wifi.step.PasswordErrorStep2;
import com.lanvirel.service.connection.wifi.step.PeopleService;
import com.lanvirel.service.connection.wifi.step.SendRouterInfoErrorStep;
import com.lanvirel.service.connection.wifi.step.SmartConfigStep;
import com.lanvirel.service.connection.wifi.step.SmartConfigStep.Step;
import com.lanvirel.service.connection.wifi.step.SuccessStep;
import com.lanvirel.service.connection.wifi.step.TimeoutErrorStep;
import com.lanvirel.service.connection.wifi.step.WifiListStep;
import com.lanvirel.service.connection.wifi.strategy.StrategyRegistry;

/**
 * The Wi-Fi set-up wizard. Extras: strategy_id, model, scanResult (the device's AP), bssid and
 * password (the router, when already known). It shows one step at a time: the Wi-Fi list when no
 * router password was given, then the strategy's set-up step, its error pages and the success page.
 * The result carries the chosen router's bssid and password.
 */
public class SmartConfigMainActivity extends Activity {
    private int strategyId;
    private SmartConfigStep current;
    private ViewGroup container;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (current != null && info != null) {
                current.getHandler().obtainMessage(101, info).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.smart_config_main_layout);
        container = (ViewGroup) findViewById(ViewIds.main_container);
        Intent intent = getIntent();
        strategyId = intent.getIntExtra("strategy_id", 7);
        SessionStore store = SessionStore.getInstance();
        store.put("device_model", intent.getStringExtra("model"));
        store.put("device_ap", (ScanResult) intent.getParcelableExtra("scanResult"));
        store.put("target_bssid", intent.getStringExtra("bssid"));
        store.put("target_passwd", intent.getStringExtra("password"));
        registerReceiver(networkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        showStep(intent.getStringExtra("password") == null ? Step.STEP_CHOOSE_WIFI_ONLY : StrategyRegistry.getStep(strategyId));
    }

    private static SmartConfigStep createStep(Step step) {
        switch (step) {
            case STEP_CHOOSE_WIFI_ONLY:
                return new DefaultWifiListStep();
            case STEP_MULTICAST_CONFIG_STEP:
            case STEP_AP_CONFIG_STEP:
                return new ConfigFlowStep();
            case STEP_BLE_COMBO_CONFIG:
                return new PeopleService();
            case STEP_CONNECT_AP_ERROR:
                return new ConnectApErrorStep();
            case STEP_SEND_ROUTER_INFO_ERROR:
                return new SendRouterInfoErrorStep();
            case STEP_PASSWD_ERROR:
                return new PasswordErrorStep2();
            case STEP_TIMEOUT_ERROR:
                return new TimeoutErrorStep();
            case STEP_BLE_PWD_ERROR:
                return new PasswordErrorStep();
            case STEP_SUCCESS:
                return new SuccessStep();
            default:
                return null;
        }
    }

    public SmartConfigStep getCurrentStep() {
        return current;
    }

    public void showStep(Step step) {
        if (current != null) {
            current.onFinishStep();
        }
        current = createStep(step);
        if (current == null) {
            finishFlow(true);
            return;
        }
        current.start(this);
        container.removeAllViews();
        container.addView(current.getView());
        current.onResumeStep();
    }

    /**
     * After the Wi-Fi list the strategy's step follows (for the choose-only strategy its next step,
     * none: the wizard ends with the choice); after any other page the strategy's step again.
     */
    public void onNextStep(SmartConfigStep step) {
        Step next = StrategyRegistry.getStep(strategyId);
        if (step instanceof WifiListStep && next == Step.STEP_CHOOSE_WIFI_ONLY) {
            next = StrategyRegistry.getNextStep(strategyId);
        }
        if (next == null) {
            finishFlow(false);
        } else {
            showStep(next);
        }
    }

    public void finishFlow(boolean cancelled) {
        Intent data = new Intent();
        data.putExtra("bssid", (String) SessionStore.getInstance().get("target_bssid"));
        data.putExtra("password", (String) SessionStore.getInstance().get("target_passwd"));
        setResult(cancelled ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (current != null) {
            current.onResumeStep();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (current != null) {
            current.onPauseStep();
        }
    }

    @Override
    public void onBackPressed() {
        if (current == null || !current.onBackPressed()) {
            finishFlow(true);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        if (current != null) {
            current.onFinishStep();
        }
        super.onDestroy();
    }
}
