package com.lanvirel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.ShareDevicesActivity;

import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.DeviceShareManager;
import com.lanvirel.api.MiotTestClient.Answer;
import com.lanvirel.api.MiotTestClient.Listener;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.common.share.ShareStatus;
import com.lanvirel.common.share.SharedRequest;
import com.lanvirel.service.MiotService;
import com.lanvirel.service.common.miotcloud.MiotCloudServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a watch, answering share requests, removing shares and binding by QR key: the app's
 * DeviceShareManager and the API client, MiotService and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSharingTest {
    private Activity activity;

    @Before
    public void setUp() {
        MiotCloudServer.reset();
        MiotCloudServer.addUser("100", "爸爸");
        MiotCloudServer.addUser("200", "妈妈");
        MiotCloudServer.addDevice("watch1", "100");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Listener share(String did, String member) throws Exception {
        Listener listener = new Listener();
        DeviceShareManager.shareDevice(activity, did, member, listener);
        return listener.await();
    }

    /** The open requests; the app's listener hears onSelected only when there are none. */
    private Listener requests(int expected) throws Exception {
        Listener listener = new Listener();
        DeviceShareManager.querySharedRequests(activity, listener);
        for (int n = 0; n < 3000 && listener.selected == null && listener.results.size() < expected; n++) {
            Thread.sleep(10);
        }
        assertEquals(0, listener.code);
        assertEquals(expected, listener.results.size());
        return listener;
    }

    private void reply(String answer, Object request) throws Exception {
        Listener listener = new Listener();
        DeviceShareManager.replySharedRequest(answer, activity, (SharedRequest) request, listener);
        assertEquals("success", listener.await().results.get(0));
    }

    private static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        for (int n = 0; n < 3000 && ShadowToast.getTextOfLatestToast() == null; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theAdminSharesAWatchWithAFoundUser() throws Exception {
        MiotTestClient.open("100");
        final ShareDevicesActivity screen = Robolectric.buildActivity(ShareDevicesActivity.class,
                new Intent(activity, ShareDevicesActivity.class).putExtra("mfdid", "watch1")).setup().get();
        final EditText id = (EditText) screen.findViewById(R.id.et_share_id);
        Runnable send = () -> screen.findViewById(R.id.btn_share_sure).performClick();
        id.setText("999");
        assertEquals("无法找到该用户", toastAfter(send));
        id.setText("200");
        assertEquals("发送成功", toastAfter(send));
        assertTrue(screen.isFinishing());
        assertEquals("请不要重复发送请求", toastAfter(send));
    }

    @Test
    public void theInvitedAccountAcceptsOrRejectsItsRequests() throws Exception {
        MiotCloudServer.addDevice("watch2", "100");
        MiotTestClient.open("100");
        share("watch1", "200");
        share("watch2", "200");

        MiotTestClient.signIn("200");
        Listener pending = requests(2);
        assertEquals("100", ((SharedRequest) pending.results.get(0)).getSender());
        assertEquals(ShareStatus.pending, ((SharedRequest) pending.results.get(0)).getStatus());

        reply("accept", pending.results.get(0));
        assertTrue(MiotCloudServer.devicesOf("200").contains("watch1"));
        reply("reject", pending.results.get(1));
        requests(0);
        assertFalse(MiotCloudServer.devicesOf("200").contains("watch2"));
    }

    @Test
    public void sharesAreRemovedByTheAdminOrByTheMember() throws Exception {
        MiotTestClient.open("100");
        MiotCloudServer.addUser("300", "奶奶");
        for (String member : new String[]{"200", "300"}) {
            share("watch1", member);
            MiotTestClient.signIn(member);
            reply("accept", requests(1).results.get(0));
            MiotTestClient.signIn("100");
        }
        WatchData watch = new WatchData();
        watch.setMfdid("watch1");
        Listener cancelled = new Listener();
        DeviceShareManager.cancelShare(activity, watch, "200", cancelled);
        assertEquals("onSucceed", cancelled.await().results.get(0));
        assertFalse(MiotCloudServer.devicesOf("200").contains("watch1"));

        MiotTestClient.signIn("300");
        Listener unbound = new Listener();
        DeviceShareManager.disclaimOwnership(false, activity, "watch1", unbound);
        assertEquals("success", unbound.await().results.get(0));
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

    /** Sets the watch's pincode (old null) or changes it through binder 0; the cloud's answer code. */
    private static int pincode(IDeviceManager devices, String pincode, String old) throws Exception {
        final Answer<String> answer = new Answer<>();
        ICommonHandler handler = new ICommonHandler.Stub() {
            @Override
            public void onMessage(String message) {
                answer.onSuccess(message);
            }

            @Override
            public void onResult(int code, String message) {
                answer.onError(code, message);
            }
        };
        People dad = new People("100", "token-100", "mac-key", "HmacSHA1", 7200);
        Device watch = new Device();
        watch.setDeviceId("watch1");
        if (old == null) {
            devices.addPeopleDeviceCallback(dad, pincode, watch, handler);
        } else {
            devices.addPeopleDeviceStringCallback(dad, pincode, old, watch, handler);
        }
        return answer.await().error;
    }

    @Test
    public void aPincodeChangeWithAWrongOldPincodeIsRefused() throws Exception {
        MiotService service = Robolectric.buildService(MiotService.class).create().get();
        IDeviceManager devices = IDeviceManager.DeviceManagerStub.asInterface(
                IBinderPool.Stub.asInterface(service.onBind(new Intent())).queryBinder(0));
        assertEquals(0, pincode(devices, "1234", null));
        assertEquals(-9, pincode(devices, "5678", "0000"));
        assertEquals(0, pincode(devices, "5678", "1234"));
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
