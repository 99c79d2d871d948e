package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.view.CustomSettingView;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Watch settings, detail screens and first set-up, against the stand-in server. */
public class WatchSettingsTest extends SettingsServerTest {

    private int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The server's value of a key of the watch (60021, through NetService). */
    private Object stored(String key) throws InterruptedException {
        List<JSONObject> replies = new ArrayList<>();
        service.requestKeyValue(watchEid, key, (req, resp) -> replies.add(resp));
        await(() -> !replies.isEmpty());
        return ((JSONObject) replies.get(0).get("PL")).get(key);
    }

    @Test
    public void adminTurnsSwitchesOnAndOff() throws Exception {
        List<JSONObject> acks = new ArrayList<>();
        service.sendTeidMessage(watchEid, gid, "watch_auto_upgrade", "0", (req, resp) -> acks.add(resp));
        await(() -> !acks.isEmpty());
        DeviceSettingActivity settings = open(DeviceSettingActivity.class);
        View upgrade = settings.findViewById(R.id.device_ver_onoff);
        await(() -> shown(upgrade) == R.drawable.switch_off);

        settings.findViewById(R.id.protect_eye_onoff).performClick();
        await(() -> "1".equals(app.getProtectEyeConfig(watchEid).onoff));
        assertEquals(R.drawable.switch_on, shown(settings.findViewById(R.id.protect_eye_onoff)));
        settings.findViewById(R.id.sleep_mode_onoff).performClick();
        await(() -> "1".equals(app.getSleepConfig(watchEid).onoff));
        upgrade.performClick();
        await(() -> shown(upgrade) == R.drawable.switch_on);
        assertEquals("1", stored("watch_auto_upgrade"));

        settings.findViewById(R.id.device_iv_auto_answer).performClick();
        tapInDialog(app.getString(R.string.confirm));
        await(() -> app.getPrefInt(watchEid + "auto_answer", 1) == 0);
        assertEquals("0", stored("auto_answer"));
    }

    @Test
    public void memberWhoIsNotAdminIsRefused() throws Exception {
        String otherGid = server.addFamily(server.addAccount("a1", "p2"), "哥哥的表");
        server.addMember(otherGid, userEid);
        MessageData msg = new MessageData();
        msg.setCallback((req, resp) -> app.parseFamilyList(MessageJsonBuilder.getPayloadArray(resp)));
        msg.setReqMsg(app.buildApiParams(20091, null));
        service.sendRequest(msg);
        await(() -> app.getUserData().getWatchList().size() == 2);
        app.getUserData().setFocusWatch(app.getUserData().queryWatchDataByEid(server.watchOf(otherGid)));
        DeviceSettingActivity settings = open(DeviceSettingActivity.class);
        settings.findViewById(R.id.protect_eye_onoff).performClick();
        assertEquals(app.getString(R.string.need_admit_edit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeAndSleepTimesArePickedAndSaved() throws Exception {
        DeviceSettingActivity settings = open(DeviceSettingActivity.class);
        settings.findViewById(R.id.protect_eye_time).performClick();
        ProtectEyeActivity eye = open(ProtectEyeActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        eye.findViewById(R.id.apply_time_view).performClick();
        new ApplyTimePickerListener(eye).onValueSelected("30");
        eye.findViewById(R.id.iv_title_menu).performClick();
        settings.onActivityResult(200, shadowOf(eye).getResultCode(), shadowOf(eye).getResultIntent());
        await(() -> "30".equals(app.getProtectEyeConfig(watchEid).applyTime));

        settings.findViewById(R.id.layout_sleep_time).performClick();
        Intent sleepIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SleepModeActivity sleep = open(SleepModeActivity.class, sleepIntent);
        new SleepStartHourListener(sleep).onValueSelected(sleep.sleepTime.endhour);
        new SleepStartMinListener(sleep).onValueSelected(sleep.sleepTime.endmin);
        sleep.findViewById(R.id.iv_title_menu).performClick();
        assertEquals(app.getString(R.string.starttime_cannot_equals_endtime), ShadowToast.getTextOfLatestToast());
        new SleepStartHourListener(sleep).onValueSelected("21");
        sleep.findViewById(R.id.iv_title_menu).performClick();
        settings.onActivityResult(100, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
        await(() -> "21".equals(app.getSleepConfig(watchEid).starthour));
    }

    @Test
    public void parentPasswordNeedsSixCharacters() throws Exception {
        ParentPwdActivity pwd = open(ParentPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.et_parent_pwd)).setText("1234");
        pwd.findViewById(R.id.btn_parent_pwd).performClick();
        assertEquals(app.getString(R.string.input_pwd_length_limit), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_parent_pwd)).setText("246810");
        pwd.findViewById(R.id.btn_parent_pwd).performClick();
        await(pwd::isFinishing);
        assertEquals("246810", stored("parent_pwd"));
    }

    @Test
    public void watchDetailsAreSavedAndInfoScreensShowTheWatch() throws Exception {
        Intent edit = new Intent(app, DeviceDetailActivity.class).putExtra("isEdit", true).putExtra("watch_id", watchEid);
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, edit);
        ((EditText) detail.findViewById(R.id.et_nickname)).setText("小宝");
        detail.findViewById(R.id.iv_sex_boy).performClick();
        detail.findViewById(R.id.layout_birthday).performClick();
        new YearPickerListener(detail).onValueSelected("2015");
        new MonthPickerListener(detail).onValueSelected("06");
        new DeviceDetailPickerListener(detail).onValueSelected("01");
        tapInDialog(app.getString(R.string.confirm));

        detail.findViewById(R.id.iv_head).performClick();
        tapInDialog(app.getString(R.string.head_edit_pics));
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new File(Uri.parse(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()).getPath()))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        await(() -> server.images.containsKey("GP/" + watchEid + "/HEAD/"));

        detail.findViewById(R.id.btn_complete).performClick();
        await(() -> "小宝".equals(server.endpoint(watchEid).get("NickName")));
        assertEquals(1, server.endpoint(watchEid).get("Sex"));
        assertEquals("20150601", server.endpoint(watchEid).get("DateOfBirth"));
        await(detail::isFinishing);

        WatchData watch = app.getUserData().queryWatchDataByEid(watchEid);
        watch.setMachSn("SN0001");
        watch.setImei("860000000000001");
        watch.setQrStr("https://watch.example/bind?sn=SN0001");
        Intent info = new Intent(app, DeviceInfoActivity.class).putExtra("watch_id", watchEid);
        DeviceInfoActivity infoScreen = open(DeviceInfoActivity.class, info);
        assertEquals("SN0001", ((CustomSettingView) infoScreen.findViewById(R.id.layout_device_sn)).getState());
        infoScreen.findViewById(R.id.layout_device_sn).performClick();
        DeviceQrActivity qr = open(DeviceQrActivity.class, shadowOf(infoScreen).getNextStartedActivity());
        assertTrue(((TextView) qr.findViewById(R.id.tv_imei)).getText().toString().endsWith("860000000000001"));
        assertTrue(((TextView) qr.findViewById(R.id.tv_machsn)).getText().toString().endsWith("SN0001"));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_device_qr)).getDrawable()).getBitmap());
    }

    @Test
    public void functionListIsLoadedAndSaved() throws Exception {
        List<JSONObject> acks = new ArrayList<>();
        service.sendTeidMessage(watchEid, gid, "functionlist",
                "[{\"name\":\"camera\",\"desc\":\"魔法相机\",\"onoff\":\"1\"},{\"name\":\"story\",\"desc\":\"讲故事\",\"onoff\":\"0\"}]",
                (req, resp) -> acks.add(resp));
        await(() -> !acks.isEmpty());
        FunctionControlActivity functions = open(FunctionControlActivity.class,
                new Intent(app, FunctionControlActivity.class).putExtra("watch_id", watchEid));
        ListView list = functions.findViewById(R.id.app_control_view);
        await(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_click_zone).performClick();
        functions.findViewById(R.id.iv_title_menu).performClick();
        await(functions::isFinishing);
        JSONObject story = (JSONObject) ((net.minidev.json.JSONArray) net.minidev.json.JSONValue.parse((String) stored("functionlist"))).get(1);
        assertEquals("1", story.get("onoff"));
    }

    @Test
    public void screenLockIsSentToTheWatch() throws Exception {
        server.offline.add(watchEid);
        DeviceSettingActivity settings = open(DeviceSettingActivity.class);
        settings.findViewById(R.id.layout_device_screen).performClick();
        tapInDialog(app.getString(R.string.device_screen_lock));
        String offline = app.getString(R.string.maybe_offline);
        await(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstRelationIsSavedThenHome() throws Exception {
        FirstSetActivity first = open(FirstSetActivity.class, new Intent(app, FirstSetActivity.class).putExtra("EID", watchEid));
        ListView list = first.findViewById(R.id.relation_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        first.findViewById(R.id.btn_next_step).performClick();
        await(() -> String.valueOf(server.endpoint(userEid).get("Custom")).contains("妈妈"));
        await(first::isFinishing);
        assertNotNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void newWatchIsSetUpThenHome() throws Exception {
        app.getUserData().queryWatchDataByEid(watchEid).setBirthday("");
        WatchFirstSetActivity setup = open(WatchFirstSetActivity.class,
                new Intent(app, WatchFirstSetActivity.class).putExtra("EID", watchEid));
        setup.findViewById(R.id.layout_birthday).performClick();
        assertNotNull(dialog().findViewById(R.id.year_pv));
        ((EditText) setup.findViewById(R.id.edit_nickname)).setText("贝贝");
        setup.findViewById(R.id.btn_complete).performClick();
        assertEquals(app.getString(R.string.wrong_attri), ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.layout_relation).performClick();
        RelationSetActivity relations = open(RelationSetActivity.class, shadowOf(setup).getNextStartedActivityForResult().intent);
        ListView list = relations.findViewById(R.id.relation_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        setup.onActivityResult(4, shadowOf(relations).getResultCode(), shadowOf(relations).getResultIntent());
        setup.findViewById(R.id.btn_complete).performClick();
        await(() -> "贝贝".equals(server.endpoint(watchEid).get("NickName")));
        await(setup::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(String.valueOf(server.endpoint(userEid).get("Custom")).contains("爸爸"));
    }

    @Test
    public void updateScreenShowsTheWatchsVersion() throws Exception {
        app.getUserData().getFocusWatch().setVerCur("WE601_20250601_V1.0.9");
        server.endpoint(watchEid).put("VerCur", "WE601_20250601_V1.0.9");
        SystemUpdateActivity update = open(SystemUpdateActivity.class);
        assertEquals("当前版本 V1.0.9", ((TextView) update.findViewById(R.id.tv_watch_version)).getText().toString());
    }
}
