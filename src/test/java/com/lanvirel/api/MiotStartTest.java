package com.lanvirel.api;

import static org.junit.Assert.assertEquals;

import com.lanvirel.common.model.DeviceModel;
import com.lanvirel.common.model.DeviceModelFactory;
import com.lanvirel.service.common.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch models the app reads from its assets reach the device service's model cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MiotStartTest {
    @Test
    public void modelsFromTheAssetsReachTheService() throws Exception {
        MiotTestClient.open(null);
        DeviceModel model = DeviceModelFactory.createDeviceModel(RuntimeEnvironment.getApplication(), "evdevan.robot.v2", "evdevan.robot.v2.xml");
        MiotManager.getInstance().addModel(model);
        assertEquals("儿童手表 v2", DeviceManager.getInstance().getModelCache().findName("evdevan.robot.v2"));
    }
}
