package com.lanvirel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvirel.api.MiotTestClient.Answer;
import com.lanvirel.common.abstractdevice.AbstractDevice;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.UserInfo;
import com.lanvirel.common.share.ShareStatus;
import com.lanvirel.common.share.SharedRequest;
import com.lanvirel.service.common.miotcloud.MiotCloudServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Sharing a watch, answering share requests, removing shares and binding by QR key, through the
 * API client the app calls, MiotService and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSharingTest {
    @Before
    public void setUp() {
        MiotCloudServer.reset();
        MiotCloudServer.addUser("100", "爸爸");
        MiotCloudServer.addUser("200", "妈妈");
        MiotCloudServer.addDevice("watch1", "100");
    }

    private static AbstractDevice watch(Device.Ownership ownership) {
        Device device = new Device();
        device.setDeviceId("watch1");
        device.setOwnership(ownership);
        AbstractDevice abstractDevice = new AbstractDevice();
        abstractDevice.setDevice(device);
        return abstractDevice;
    }

    private static List<SharedRequest> requests(DeviceManager manager) throws Exception {
        Answer<List<SharedRequest>> answer = new Answer<>();
        manager.querySharedRequests(answer);
        return answer.await().value;
    }

    @Test
    public void theAdminSharesAWatchWithAFoundUser() throws Exception {
        DeviceManager manager = MiotTestClient.open("100");
        Answer<UserInfo> found = new Answer<>();
        manager.getUserInfo("200", found);
        assertEquals("200", found.await().value.getUserId());
        Answer<Void> shared = new Answer<>();
        manager.shareDevice(watch(Device.Ownership.MINE), "200", shared);
        assertEquals(0, shared.await().error);

        Answer<UserInfo> unknown = new Answer<>();
        manager.getUserInfo("999", unknown);
        assertEquals("", unknown.await().value.getUserId());
    }

    @Test
    public void theInvitedAccountAcceptsOrRejectsItsRequests() throws Exception {
        DeviceManager manager = MiotTestClient.open("100");
        Answer<Void> second = new Answer<>();
        manager.shareDevice(watch(Device.Ownership.MINE), "200", new Answer<Void>());
        manager.shareDevice(watch(Device.Ownership.MINE), "200", second);
        second.await();

        MiotTestClient.signIn("200");
        List<SharedRequest> pending = requests(manager);
        assertEquals(2, pending.size());
        assertEquals("100", pending.get(0).getSender());
        assertEquals(ShareStatus.pending, pending.get(0).getStatus());

        pending.get(0).setStatus(ShareStatus.accept);
        Answer<Void> accepted = new Answer<>();
        manager.replySharedRequest(pending.get(0), accepted);
        assertEquals(0, accepted.await().error);
        assertTrue(MiotCloudServer.devicesOf("200").contains("watch1"));

        pending.get(1).setStatus(ShareStatus.reject);
        Answer<Void> rejected = new Answer<>();
        manager.replySharedRequest(pending.get(1), rejected);
        rejected.await();
        assertEquals(0, requests(manager).size());
    }

    @Test
    public void sharesAreRemovedByTheAdminOrByTheMember() throws Exception {
        DeviceManager manager = MiotTestClient.open("100");
        MiotCloudServer.addUser("300", "奶奶");
        for (String member : new String[]{"200", "300"}) {
            manager.shareDevice(watch(Device.Ownership.MINE), member, new Answer<Void>());
            MiotTestClient.signIn(member);
            SharedRequest request = requests(manager).get(0);
            request.setStatus(ShareStatus.accept);
            manager.replySharedRequest(request, new Answer<Void>());
            MiotTestClient.signIn("100");
        }
        Answer<Void> cancelled = new Answer<>();
        manager.cancelShare(watch(Device.Ownership.MINE), "200", cancelled);
        assertEquals(0, cancelled.await().error);
        assertFalse(MiotCloudServer.devicesOf("200").contains("watch1"));

        MiotTestClient.signIn("300");
        Answer<Void> unbound = new Answer<>();
        manager.disclaimOwnership(watch(Device.Ownership.OTHERS), unbound);
        assertEquals(0, unbound.await().error);
        assertFalse(MiotCloudServer.devicesOf("300").contains("watch1"));
        assertTrue(MiotCloudServer.devicesOf("100").contains("watch1"));
    }

    private static int bind(DeviceManager manager, String key) throws Exception {
        Answer<String> answer = new Answer<>();
        manager.fetchString(key, answer);
        return new JSONObject(answer.await().value).getJSONObject("result").getInt("ret");
    }

    @Test
    public void aBindKeyBindsTheWatchOrSaysWhyNot() throws Exception {
        MiotCloudServer.addBindKey("key-new", "watch2", false);
        MiotCloudServer.addBindKey("key-old", "watch3", true);
        MiotCloudServer.addBindKey("key-taken", "watch1", false);
        DeviceManager manager = MiotTestClient.open("200");
        assertEquals(0, bind(manager, "key-new"));
        assertTrue(MiotCloudServer.devicesOf("200").contains("watch2"));
        assertEquals(-1, bind(manager, "key-unknown"));
        assertEquals(-2, bind(manager, "key-old"));
        assertEquals(-3, bind(manager, "key-taken"));
    }

    @Test
    public void withoutASignedInAccountEveryCallIsRefused() throws Exception {
        DeviceManager manager = MiotTestClient.open(null);
        try {
            manager.fetchString("key-new", new Answer<String>());
            fail();
        } catch (MiotException e) {
            assertEquals("account not login", e.getMessage());
        }
    }
}
