package com.lanvirel.service.connection.wifi.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Looper;

import com.lanvirel.service.ViewIds;
import com.lanvirel.service.bluetooth.BleTestDevice;
import com.lanvirel.service.connection.wifi.SmartConfigMainActivity;
import com.lanvirel.service.connection.wifi.step.SmartConfigStep.Step;
import com.xiaomi.miio.RequestDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The BLE-combo set-up (strategy 4): the router goes to a device played by Robolectric's
 * Bluetooth shadows, which then answers the miIO RPC stand-in once it has the right password.
 */
@RunWith(RobolectricTestRunner.class)
public class BleComboWizardTest {
    private BleTestDevice device;

    private SmartConfigMainActivity start(String password) {
        device = new BleTestDevice("C4:7C:8D:00:00:21", PeopleService.SERVICE, PeopleService.CHARACTER_WIFI);
        RequestDispatcher.setDevice(new RequestDispatcher.Device() {
            @Override
            public String answer(String target, String request) {
                boolean joined = new String(device.value(PeopleService.CHARACTER_WIFI)).contains("\"passwd\":\"right\"");
                return "{\"result\":{\"online\":" + joined + ",\"did\":\"91234\",\"token\":\"0a1b2c\"}}";
            }
        });
        ScanResult ap = new ScanResult();
        ap.SSID = "evdevan-robot_miap21";
        ap.BSSID = device.mac;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartConfigMainActivity.class)
                .putExtra("strategy_id", 4).putExtra("scanResult", ap)
                .putExtra("bssid", "aa:aa:aa:aa:aa:01").putExtra("password", password);
        return Robolectric.buildActivity(SmartConfigMainActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        RequestDispatcher.setDevice(null);
    }

    @Test
    public void theRouterGoesOverBleAndTheDeviceIsFound() {
        SmartConfigMainActivity activity = start("right");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Step.STEP_SUCCESS, activity.getCurrentStep().getStep());
    }

    @Test
    public void aDeviceThatNeverJoinsEndsOnThePasswordErrorAndRetryRestartsTheFlow() {
        SmartConfigMainActivity activity = start("wrong");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Step.STEP_BLE_PWD_ERROR, activity.getCurrentStep().getStep());
        activity.getCurrentStep().getView().findViewById(ViewIds.right_btn).performClick();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, restart.getIntExtra("strategy_id", 0));
        assertEquals("wrong", restart.getStringExtra("password"));
        assertEquals(device.mac, ((ScanResult) restart.getParcelableExtra("scanResult")).BSSID);
    }
}
