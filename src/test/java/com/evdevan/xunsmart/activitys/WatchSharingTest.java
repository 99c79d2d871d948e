package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdevan.xunsmart.R;
import com.lanvirel.common.people.People;
import com.lanvirel.service.common.miotcloud.CloudApi;
import com.lanvirel.service.common.miotcloud.CloudClient;
import com.lanvirel.service.common.miotcloud.MiotCloudServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Watches the device cloud shares or binds to the Xiaomi account show in its family list. */
public class WatchSharingTest extends AppFixture {

    /** Signs in with the Xiaomi account 1001 (the sign-in stand-in's), which holds no watch yet. */
    private void xiaomiSignIn() throws Exception {
        app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        WelcomeActivity welcome = launch();
        await(service::isConnected);
        welcome.findViewById(R.id.btn_login_xiaomi).performClick();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        next(welcome, DevicesListActivity.class);
    }

    @Test
    public void anAcceptedShareListsTheWatchUntilTheAdminRemovesIt() throws Exception {
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, ShareDevicesActivity.class), 0));
        String dad = server.addAccount("xiaomi_2002", "mi-2002");
        server.endpoint(dad).put("XiaomiId", "2002");
        String did = (String) server.endpoint(server.watchOf(server.addFamily(dad, "小宝"))).get("mfdid");
        xiaomiSignIn();
        // dad invites 1001 from his phone, then 1001's app comes to the foreground
        People dadPhone = new People("2002", "mi-2002", "mac-key", "HmacSHA1", 7200);
        CloudClient.execute(CloudApi.call(dadPhone, "/share/share_device", new JSONObject().put("did", did).put("userid", "1001")));
        app.sendBroadcast(new Intent("com.evdevan.query_sharedevices"));
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("2002\n是否允许添加家人", text(dialog(), R.id.content_mul).toString());
        confirm(dialog());
        await(() -> app.getUserData().getWatchList().size() == 1);
        assertEquals(did, app.getUserData().getWatchList().get(0).getMfdid());

        CloudClient.execute(CloudApi.call(dadPhone, "/share/cancel_share", new JSONObject().put("did", did).put("userid", "1001")));
        service.requestFamilyList(service);
        await(() -> app.getUserData().isValidFamilys() == 0);
    }

    @Test
    public void aWatchBoundByItsKeyJoinsTheList() throws Exception {
        MiotCloudServer.addBindKey("key-1", "DID-new", false);
        xiaomiSignIn();
        BindNewActivity bind = Robolectric.buildActivity(BindNewActivity.class).setup().get();
        bind.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "key-1").putExtra("SCAN_TYPE", 0));
        await(() -> app.getUserData().getWatchList().size() == 1);
        assertEquals("DID-new", app.getUserData().getWatchList().get(0).getMfdid());
    }
}
