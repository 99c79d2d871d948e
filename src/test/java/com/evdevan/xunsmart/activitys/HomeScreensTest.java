package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

import java.net.URI;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

/** The device list, the main screen, a join request to the admin and the no-group logout. */
public class HomeScreensTest extends AppFixture {

    /** Signs in as u1 (stored account, its families on the server) and opens the launcher's home. */
    private <T extends android.app.Activity> T home(Class<T> expected, int watches) throws Exception {
        signedIn(watches);
        return openHome(expected);
    }

    private void signedIn(int watches) throws Exception {
        app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
        startService();
        await(() -> app.getUserData().getWatchList() != null && app.getUserData().getWatchList().size() == watches);
    }

    private <T extends android.app.Activity> T openHome(Class<T> expected) throws Exception {
        WelcomeActivity welcome = launch();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome, expected);
    }

    private static String yearsAgo(int years) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /** A family of the user's with one watch, the user's relation to it already set. */
    private String family(String userEid, String watchName) {
        String gid = server.addFamily(userEid, watchName);
        JSONObject relation = new JSONObject();
        relation.put(server.watchOf(gid), "爸爸");
        JSONObject custom = new JSONObject();
        custom.put("custom_relation", relation.toJSONString());
        server.endpoint(userEid).put("Custom", custom.toJSONString());
        return gid;
    }

    private void topActivity(Class<?> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void twoWatchesAreListedAndARowOpensTheMainScreen() throws Exception {
        String eid = account("u1", "p1", "大宝");
        String second = server.watchOf(server.addFamily(eid, "二宝"));
        server.endpoint(second).put("DateOfBirth", yearsAgo(6));
        DevicesListActivity list = home(DevicesListActivity.class, 2);
        RecyclerView rows = list.findViewById(R.id.list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals(2, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        assertEquals("二宝", ((TextView) row.itemView.findViewById(R.id.nametxt)).getText().toString());
        assertEquals("6" + app.getString(R.string.age_year_str), ((TextView) row.itemView.findViewById(R.id.agetxt)).getText().toString());
        row.itemView.performClick();
        MainActivity main = next(list, MainActivity.class);
        assertEquals(second, app.getUserData().getFocusWatch().getEid());
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void oneWatchOpensTheMainScreenWithTabsAndBattery() throws Exception {
        String eid = server.addAccount("u1", "p1");
        String watch = server.watchOf(server.addFamily(eid, "小宝"));
        server.putValue(watch, "battery_level", "85_20260101120000000");
        MainActivity main = home(MainActivity.class, 1);
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        assertEquals(2, main.viewPager.getCurrentItem());
        await(() -> app.getEncryptedString(watch + "battery_level", null) != null);
        assertEquals("85_20260101120000000", app.getEncryptedString(watch + "battery_level", null));
    }

    @Test
    public void joinRequestAsksTheAdminAndSendsTheAnswer() throws Exception {
        String admin = server.addAccount("u1", "p1");
        String gid = family(admin, "小宝");
        server.endpoint(server.watchOf(gid)).put("imsi", "654321");
        MainActivity main = home(MainActivity.class, 1);
        topActivity(MainActivity.class);
        for (String name : new String[]{"dad", "mom"}) {
            Requester requester = new Requester(name);
            requester.send("{\"CID\":20171,\"SN\":2,\"PL\":{\"imsi\":\"654321\"}}");
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            BlankActivity host = next(main, BlankActivity.class);
            Dialog ask = dialog();
            assertTrue(text(ask, R.id.content).toString().startsWith(name + "请求加入"));
            // dad is accepted, mom ignored
            ask.findViewById(name.equals("dad") ? R.id.confirm_btn : R.id.cancel_btn).performClick();
            idle();
            await(() -> requester.answered(name.equals("dad") ? 1 : 0));
            assertTrue(host.isFinishing());
            requester.close();
        }
    }

    @Test
    public void joinRequestWhileTheWelcomeScreenIsOnTopIsAskedWhenTheHomeScreenResumes() throws Exception {
        String gid = family(server.addAccount("u1", "p1"), "小宝");
        server.endpoint(server.watchOf(gid)).put("imsi", "654321");
        signedIn(1);
        topActivity(WelcomeActivity.class);
        Requester requester = new Requester("dad");
        requester.send("{\"CID\":20171,\"SN\":2,\"PL\":{\"imsi\":\"654321\"}}");
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getAction().endsWith("reqjoingroup")));
        idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        MainActivity main = openHome(MainActivity.class);
        next(main, BlankActivity.class);
        assertTrue(text(dialog(), R.id.content).toString().startsWith("dad请求加入"));
        requester.close();
    }

    @Test
    public void removedFromTheLastFamilyAsksThenLogsOut() throws Exception {
        String eid = server.addAccount("u1", "p1");
        String gid = family(eid, "小宝");
        MainActivity main = home(MainActivity.class, 1);
        server.dropAll();
        server.removeMember(gid, eid);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        BlankActivity host = next(main, BlankActivity.class);
        assertEquals("您已不在任何家庭组中，请退出", text(dialog(), R.id.content).toString());
        dialog().findViewById(R.id.one_btn).performClick();
        idle();
        assertEquals(258, app.getLoginState());
        assertTrue(main.isFinishing());
    }

    /** Another account's app (signed in as name), joining the admin's family with the watch's code. */
    private class Requester extends WebSocketClient {
        private final List<JSONObject> received = new CopyOnWriteArrayList<>();

        Requester(String name) throws Exception {
            super(new URI("wss://127.0.0.1:" + server.getPort() + "/svc/pipe"));
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            setSocketFactory(tls.getSocketFactory());
            assertTrue(connectBlocking());
            send("{\"CID\":10011,\"SN\":1,\"PL\":{\"Name\":\"" + name + "\",\"Password\":\"x\",\"Type\":102}}");
        }

        /** Whether the server relayed the admin's answer rc (30012, sub_action 200: 1 accept, 0 ignore). */
        boolean answered(int rc) {
            for (JSONObject msg : received) {
                if (Integer.valueOf(30012).equals(msg.get("CID")) && msg.get("PL") instanceof JSONObject
                        && Integer.valueOf(rc).equals(((JSONObject) msg.get("PL")).get("RC"))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add((JSONObject) JSONValue.parse(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
