package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.view.CustomSettingView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** User settings, account avatar, about/help/feedback pages. */
public class UserSettingsTest extends SettingsServerTest {

    private int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesStayCacheIsClearedAndLogoutGoesToWelcome() throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class);
        info.findViewById(R.id.new_message_notice_onoff).performClick();
        info.findViewById(R.id.download_onlywifi_onoff).performClick();
        UserInfoActivity again = open(UserInfoActivity.class);
        assertEquals(R.drawable.switch_on, shown(again.findViewById(R.id.new_message_notice_onoff)));
        assertEquals(R.drawable.switch_on, shown(again.findViewById(R.id.download_onlywifi_onoff)));

        File cached = new File(app.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        again.findViewById(R.id.layout_clear_cache).performClick();
        tapInDialog(app.getString(R.string.confirm));
        await(() -> again.cacheCleared);
        assertFalse(cached.exists());
        UserInfoActivity third = open(UserInfoActivity.class);
        CustomSettingView cache = third.findViewById(R.id.layout_clear_cache);
        await(() -> cache.getState() != null && cache.getState().startsWith("0"));

        third.findViewById(R.id.btn_logout).performClick();
        tapInDialog(app.getString(R.string.confirm));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertEquals(258, app.getPrefInt("login_stae", 0));
    }

    /** Album pick, crop (the crop app's output written by the test), upload. */
    private AccountManagerActivity pickAvatar() throws Exception {
        AccountManagerActivity account = open(AccountManagerActivity.class);
        account.findViewById(R.id.user_headimg).performClick();
        tapInDialog(app.getString(R.string.head_edit_pics));
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(160, 160, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(XunSmartApp.getIconDir(), "tempcrop.jpg"))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return account;
    }

    @Test
    public void albumPictureIsCroppedUploadedAndShown() throws Exception {
        AccountManagerActivity account = pickAvatar();
        String head = app.getUserData().getHeadPath();
        assertTrue(new File(XunSmartApp.getIconDir(), head + ".jpg").exists());
        await(() -> server.images.containsKey("GP/" + userEid + "/HEAD/"));
        await(() -> String.valueOf(server.endpoint(userEid).get("Custom")).contains(head));
        assertFalse(account.loadingDialog.isShowing());
    }

    @Test
    public void failedUploadKeepsTheOldAvatar() throws Exception {
        app.getUserData().setHeadPath("oldhead");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pickAvatar();
        await(() -> "oldhead".equals(app.getUserData().getHeadPath()));
    }

    @Test
    public void aboutOpensTheAgreementHelpAndFeedbackPages() throws Exception {
        AppAboutActivity about = open(AppAboutActivity.class);
        about.findViewById(R.id.layout_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        HelpWebActivity agreement = open(HelpWebActivity.class, page);
        assertEquals(app.getString(R.string.app_privacy), ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://app.vendor.example/getUserAgreement", page.getStringExtra("page"));
        assertTrue(page.getStringExtra("params").startsWith("requestData={"));

        HelpWebActivity help = open(HelpWebActivity.class);
        assertEquals(app.getString(R.string.user_help), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://robot.help.example/601/help.html", shadowOf((WebView) help.findViewById(R.id.webcontent)).getLastLoadedUrl());

        FeedBackActivity feedback = open(FeedBackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("别闹", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feed_back)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
        assertEquals("希望增加夜间模式", server.feedback.get(0));
    }
}
