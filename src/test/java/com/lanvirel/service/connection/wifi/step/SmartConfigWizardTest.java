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
import com.xiaomi.miio.MiioDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The Wi-Fi set-up wizard against the stand-in device (MiioDevice), which can join the network
 * "Home" with the password "12345678"; the phone's scan shows "Home" and "Office".
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigWizardTest {
    private final WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

    private static ScanResult wifi(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    @Before
    public void setUp() {
        shadowOf(wifiManager).setScanResults(Arrays.asList(wifi("Home", "aa:aa:aa:aa:aa:01", -40), wifi("Office", "aa:aa:aa:aa:aa:02", -80)));
    }

    @After
    public void tearDown() {
        MiioDevice.refuseAp = false;
        MiioDevice.neverOnline = false;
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
        ((EditText) dialog.findViewById(ViewIds.password_input_et)).setText("12345678");
        dialog.findViewById(ViewIds.button1).performClick();
        run(Duration.ZERO);
        assertEquals(View.VISIBLE, list.hiddenView.getVisibility());
        list.hiddenView.performClick();

        assertTrue(activity.getCurrentStep() instanceof ConfigFlowStep);
        run(Duration.ofSeconds(5));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());
        assertTrue(wifiManager.getConnectionInfo().getSSID().contains("evdevan-robot_miap1a2b"));
        activity.getCurrentStep().getView().findViewById(ViewIds.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordAndATimeOutReachTheirErrorPagesAndRetryUsesTheStoredValues() {
        SmartConfigMainActivity activity = start("wrong");
        run(Duration.ZERO);
        assertTrue(activity.getCurrentStep() instanceof PasswordErrorStep2);

        MiioDevice.neverOnline = true;
        activity = start("12345678");
        run(Duration.ofSeconds(40));
        assertTrue(activity.getCurrentStep() instanceof TimeoutErrorStep);
        MiioDevice.neverOnline = false;
        activity.getCurrentStep().getView().findViewById(ViewIds.right_btn).performClick();
        run(Duration.ofSeconds(5));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());
    }

    @Test
    public void aFailedJoinOfTheDevicesApShowsItsErrorPageAndRetryJoinsAgain() {
        MiioDevice.refuseAp = true;
        SmartConfigMainActivity activity = start("12345678");
        run(Duration.ZERO);
        assertTrue(activity.getCurrentStep() instanceof ConnectApErrorStep);
        MiioDevice.refuseAp = false;
        activity.getCurrentStep().getView().findViewById(ViewIds.right_btn).performClick();
        run(Duration.ofSeconds(5));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());

        shadowOf(wifiManager).setAddNetworkFailure();
        assertTrue(start("12345678").getCurrentStep() instanceof ConnectApErrorStep);
    }

    @Test
    public void everyStepInflatesItsLayoutWithTheViewsItLooksUp() {
        SmartConfigMainActivity activity = start("12345678");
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
