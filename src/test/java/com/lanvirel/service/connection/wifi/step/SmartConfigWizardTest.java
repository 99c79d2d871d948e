package com.lanvirel.service.connection.wifi.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.SmartConfigMainActivity;
import com.lanvirel.service.connection.wifi.step.SmartConfigStep.Step;
import com.xiaomi.miio.RequestDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi set-up wizard against a device played through the miIO RPC stand-in: it takes the
 * router's password only when it is "right", and is online once configured when told to be.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigWizardTest {
    private final List<String> routerInfo = new ArrayList<>();
    private boolean goesOnline = true;
    private boolean configured;

    private static ScanResult wifi(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    @Before
    public void setUp() {
        RequestDispatcher.setDevice(new RequestDispatcher.Device() {
            @Override
            public String answer(String target, String request) {
                try {
                    JSONObject rpc = new JSONObject(request);
                    if (rpc.getString("method").equals("miIO.config_router")) {
                        JSONObject params = rpc.getJSONObject("params");
                        routerInfo.add(target + " " + params.getString("bssid") + " " + params.getString("passwd"));
                        configured = params.getString("passwd").equals("right");
                        return configured ? "{\"result\":[\"ok\"]}" : "{\"error\":{\"code\":-5001,\"message\":\"wrong password\"}}";
                    }
                    return "{\"result\":{\"online\":" + (configured && goesOnline) + "}}";
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(wifi("Home", "aa:aa:aa:aa:aa:01", -40), wifi("Office", "aa:aa:aa:aa:aa:02", -80)));
    }

    private static SmartConfigMainActivity start(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartConfigMainActivity.class)
                .putExtra("strategy_id", 2)
                .putExtra("model", "evdevan.robot.v1")
                .putExtra("scanResult", wifi("evdevan-robot_miap1a2b", "bb:bb:bb:bb:bb:01", -30));
        if (password != null) {
            intent.putExtra("bssid", "aa:aa:aa:aa:aa:01").putExtra("password", password);
        }
        return Robolectric.buildActivity(SmartConfigMainActivity.class, intent).setup().get();
    }

    private static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void theWizardTakesAWifiAndItsPasswordAndConfiguresTheDevice() {
        SmartConfigMainActivity activity = start(null);
        WifiListStep list = (WifiListStep) activity.getCurrentStep();
        assertEquals("Home", list.scanEntries.get(0).scanResult.SSID);
        list.wifiListAdapter.getView(0, null, null).performClick();
        run(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.password_input_et)).setText("right");
        dialog.findViewById(ViewIds.button1).performClick();
        run(Duration.ZERO);
        assertEquals(View.VISIBLE, list.hiddenView.getVisibility());
        list.hiddenView.performClick();

        assertTrue(activity.getCurrentStep() instanceof ConfigFlowStep);
        run(Duration.ofSeconds(5));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());
        assertEquals("[evdevan-robot_miap1a2b aa:aa:aa:aa:aa:01 right]", routerInfo.toString());
        activity.getCurrentStep().getView().findViewById(ViewIds.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordAndATimeOutReachTheirErrorPagesAndRetryUsesTheStoredValues() {
        SmartConfigMainActivity activity = start("wrong");
        run(Duration.ZERO);
        assertTrue(activity.getCurrentStep() instanceof PasswordErrorStep2);

        goesOnline = false;
        activity = start("right");
        run(Duration.ofSeconds(40));
        assertTrue(activity.getCurrentStep() instanceof TimeoutErrorStep);
        goesOnline = true;
        activity.getCurrentStep().getView().findViewById(ViewIds.right_btn).performClick();
        run(Duration.ofSeconds(5));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());
        assertEquals(routerInfo.get(1), routerInfo.get(2));
    }

    @Test
    public void everyStepInflatesItsLayoutWithTheViewsItLooksUp() {
        SmartConfigMainActivity activity = start("right");
        for (Step step : new Step[]{Step.STEP_CHOOSE_WIFI_ONLY, Step.STEP_AP_CONFIG_STEP, Step.STEP_CONNECT_AP_ERROR,
                Step.STEP_SEND_ROUTER_INFO_ERROR, Step.STEP_PASSWD_ERROR, Step.STEP_TIMEOUT_ERROR, Step.STEP_BLE_PWD_ERROR,
                Step.STEP_SUCCESS}) {
            activity.showStep(step);
            assertNotNull(activity.getCurrentStep().getView());
            if (step == Step.STEP_CONNECT_AP_ERROR) {
                activity.findViewById(ViewIds.switch_system_setting_btn).performClick();
                assertEquals("evdevan-robot_miap1a2b", ((android.widget.TextView) activity.findViewById(ViewIds.manual_connect_icon)).getText().toString());
            }
        }
    }
}
