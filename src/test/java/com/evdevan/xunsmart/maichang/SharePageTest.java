package com.evdevan.xunsmart.maichang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.MCSharePageActivity;
import com.evdevan.xunsmart.gallery.MediaFixture;
import com.evdevan.xunsmart.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A karaoke work's share page and its sharing sheet, through the WeChat and QQ stand-ins.
 */
public class SharePageTest extends MediaFixture {
    static final String URL = "https://h5.example/mc?id=7&package=xunsmart";

    private MCSharePageActivity page;

    private Dialog sheet() {
        page.findViewById(R.id.iv_title_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat reports the share back to the app's WXEntryActivity, which confirms it. */
    private void weChatAnswers() {
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetSharesToEachTarget() {
        page = Robolectric.buildActivity(MCSharePageActivity.class, new Intent(app, MCSharePageActivity.class)
                .putExtra("sharePagUrl", URL).putExtra("sharePagName", "小星星").putExtra("shareDeviceEid", watchEid)).setup().get();
        assertEquals(URL, shadowOf((android.webkit.WebView) page.findViewById(R.id.mcWebView)).getLastLoadedUrl());

        sheet().findViewById(R.id.iv_share_weixin).performClick();
        weChatAnswers();
        sheet().findViewById(R.id.iv_share_pengyouquan).performClick();
        weChatAnswers();

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        sheet().findViewById(R.id.iv_share_qzone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        sheet().findViewById(R.id.iv_share_more).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(true, text.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
    }
}
