package com.evdevan.xunsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.services.NetService;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The application object: its start, the local cache and the family-list rules. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class XunSmartAppTest {
    // g1: one member and one watch; g2: a member only; g3: a watch only.
    static final String FAMILIES = "[{\"GID\":\"g1\",\"AdminEid\":\"e1\",\"Endpoints\":["
            + "{\"Type\":100,\"EID\":\"e1\",\"NickName\":\"大明\",\"Name\":\"u1\",\"CellPhone\":\"13800000000\","
            + "\"Custom\":\"{\\\"custom_relation\\\":\\\"{\\\\\\\"w1\\\\\\\":\\\\\\\"爸爸\\\\\\\"}\\\"}\"},"
            + "{\"Type\":1,\"EID\":\"w1\",\"Name\":\"sn1\",\"NickName\":\"小宝\",\"Sex\":1,\"DateOfBirth\":\"20180101\",\"deviceType\":\"WE601\"}]},"
            + "{\"GID\":\"g2\",\"AdminEid\":\"e1\",\"Endpoints\":[{\"Type\":100,\"EID\":\"e1\",\"Name\":\"u1\"}]},"
            + "{\"GID\":\"g3\",\"AdminEid\":\"e9\",\"Endpoints\":[{\"Type\":1,\"EID\":\"w3\",\"Name\":\"sn3\"}]}]";

    XunSmartApp app;

    @Before
    public void setUp() {
        app = (XunSmartApp) RuntimeEnvironment.getApplication();
    }

    /** What a login leaves behind: user, uid, logged-in state and a stored content key per family. */
    void signIn() {
        app.getUserData().setEid("e1");
        app.getUserData().setUid("u1");
        app.putEncryptedString("last_uid", "u1");
        app.setLoginState(259);
        app.putIntPref("login_stae", 259);
        app.putEncryptedString("next_key" + "e1" + "g1", "20250101000000000");
    }

    @Test
    public void startsWithoutServer() {
        assertEquals(32, app.getPrefString("time_stap", "").length());
        assertEquals(Build.VERSION.SDK_INT, app.getPrefInt("build_version_sdk_int", 0));
        assertEquals(256, app.getLoginState());
        assertTrue(app.getUserData().getWatchList().isEmpty());
        assertTrue(app.getUserData().getFamilyList().isEmpty());
        assertTrue(XunSmartApp.getIconDir().isDirectory());
        assertFalse(app.getSplashAdOn());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NetService.class.getName(), service.getComponent().getClassName());
        app.putEncryptedString("last_eid", "e1");
        assertNotEquals("e1", app.getPrefString("last_eid", null));
        assertEquals("e1", app.getEncryptedString("last_eid", null));
    }

    @Test
    public void cacheComesBackAfterRestart() throws Exception {
        signIn();
        app.parseFamilyList((JSONArray) JSONValue.parse(FAMILIES));

        XunSmartApp restarted = new XunSmartApp();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, app.getBaseContext());
        restarted.onCreate();

        WatchData watch = restarted.getUserData().getFocusWatch();
        assertEquals("w1", watch.getEid());
        assertEquals("小宝", watch.getNickname());
        assertEquals("20180101", watch.getBirthday());
        assertEquals("WE601", watch.getDeviceType());
        FamilyData family = restarted.getUserData().getFamilyList().get(0);
        assertEquals("g1", family.getFamilyId());
        assertEquals("e1", family.getAdminEId());
        assertEquals("爸爸", family.getMemberList().get(0).getRelation("w1"));
        assertEquals("e1", restarted.getUserData().getEid());
    }

    @Test
    public void noticeMessageIsStoredOnce() {
        ChatMsgDao dao = ChatMsgDao.getInstance(app);
        NoticeMsgData msg = new NoticeMsgData();
        msg.setmGroupid("g1");
        msg.setmSrcid("w1");
        msg.setmType(2);
        msg.setmContent("EP/w1/ALBUM/SOURCE/1.jpg");
        msg.setmTimeStamp("20250101080000000");
        assertFalse(dao.hasChatMsg("g1", "e1", msg.getmTimeStamp()));
        dao.insertChatMsg("g1", "e1", msg);
        assertTrue(dao.hasChatMsg("g1", "e1", msg.getmTimeStamp()));
        ArrayList<NoticeMsgData> stored = new ArrayList<>();
        dao.readAllMsgForFamily("g1", "e1", stored);
        assertEquals(1, stored.size());
        assertEquals("EP/w1/ALBUM/SOURCE/1.jpg", stored.get(0).getmContent());
    }

    @Test
    public void familyIsKeptOnlyWithMemberAndWatch() {
        signIn();
        assertEquals(0, app.parseFamilyList((JSONArray) JSONValue.parse(FAMILIES)));
        assertEquals(1, app.getUserData().getFamilyList().size());
        assertEquals("g1", app.getUserData().getFamilyList().get(0).getFamilyId());
        assertEquals(1, app.getUserData().getWatchList().size());
        assertEquals(1, app.getUserData().isValidFamilys());
    }

    @Test
    public void familyListWithoutUsableFamilyKeepsLists() {
        signIn();
        app.parseFamilyList((JSONArray) JSONValue.parse("[{\"GID\":\"g2\",\"AdminEid\":\"e1\",\"Endpoints\":[]}]"));
        assertEquals(0, app.getUserData().isValidFamilys());
        assertTrue(app.getUserData().getFamilyList().isEmpty());
        assertNull(app.getUserData().queryFamilyByGid("g2"));
    }

    @Test
    public void queryWatchDataByEidNeverReturnsNull() {
        signIn();
        app.parseFamilyList((JSONArray) JSONValue.parse(FAMILIES));
        WatchData unknown = app.getUserData().queryWatchDataByEid("nobody");
        assertNotNull(unknown);
        assertNull(unknown.getEid());
        assertNotNull(app.getUserData().queryWatchDataByEid(null));
        assertSame(app.getUserData().getWatchList().get(0), app.getUserData().queryWatchDataByEid("w1"));
    }
}
