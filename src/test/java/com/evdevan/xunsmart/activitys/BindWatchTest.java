package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.dravaren.vtbrsdk.SdkTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.PushServer;

/** Scanning a code, binding by code through BindResultActivity, picture-book activation. */
public class BindWatchTest extends SettingsServerTest {

    private File png(String text) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** BindNew opens the scanner, the scanner decodes a picked picture; returns the scanner. */
    private MipcaActivityCapture scanPicture(BindNewActivity bind, File picture) throws Exception {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        bind.findViewById(R.id.btn_next_step).performClick();
        Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, scan);
        capture.findViewById(R.id.btn_sel_doc).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(capture::isFinishing);
        return capture;
    }

    @Test
    public void scannedPictureReturnsItsTextAndBlankPictureCancels() throws Exception {
        BindNewActivity bind = open(BindNewActivity.class);
        MipcaActivityCapture capture = scanPicture(bind, png("bindkey-0123456789"));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        bind.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals("bindkey-0123456789", bind.scanResult);

        MipcaActivityCapture blank = scanPicture(open(BindNewActivity.class), png(null));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
        assertEquals("图片格式有误", ShadowToast.getTextOfLatestToast());
    }

    /** NetService hands a 20172 reply to the result screen only while it is the top screen. */
    private void resultScreenOnTop() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, BindResultActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private BindResultActivity bindByCode(String code) throws Exception {
        resultScreenOnTop();
        BindInputImsiActivity input = open(BindInputImsiActivity.class);
        ((EditText) input.findViewById(R.id.edit_imsi)).setText(code);
        input.findViewById(R.id.btn_next_step).performClick();
        return open(BindResultActivity.class, shadowOf(input).getNextStartedActivity());
    }

    private void answer(String adminEid, String otherGid, int rc) {
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 200);
        pl.put("RC", rc);
        pl.put("GID", otherGid);
        JSONObject push = new JSONObject();
        push.put("CID", 30012);
        push.put("SN", 77);
        push.put("SEID", adminEid);
        push.put("PL", pl);
        if (rc == 1) {
            server.addMember(otherGid, userEid);
        }
        server.push(userEid, push);
    }

    private String resultText(BindResultActivity result) {
        return ((TextView) result.findViewById(R.id.tv_bind_result)).getText().toString();
    }

    @Test
    public void adminAcceptsBindByCode() throws Exception {
        String adminEid = server.addAccount("a1", "p2");
        String otherGid = server.addFamily(adminEid, "哥哥的表");
        server.endpoint(server.watchOf(otherGid)).put("imsi", "123456");
        resultScreenOnTop();
        BindInputImsiActivity input = open(BindInputImsiActivity.class);
        ((EditText) input.findViewById(R.id.edit_imsi)).setText("123456");
        input.findViewById(R.id.btn_next_step).performClick();
        BindResultActivity result = open(BindResultActivity.class, shadowOf(input).getNextStartedActivity());
        await(() -> "a1".equals(result.adminNick));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_waiting).getVisibility());

        answer(adminEid, otherGid, 1);
        await(() -> app.getUserData().getFamilyList().size() == 2 && result.bindState == 0);
        await(input::isFinishing);
        assertTrue(resultText(result).contains(app.getString(R.string.bind_result_success)));
    }

    @Test
    public void ignoredAndOfflineRequestsSayWhy() throws Exception {
        String adminEid = server.addAccount("a1", "p2");
        String otherGid = server.addFamily(adminEid, "哥哥的表");
        server.endpoint(server.watchOf(otherGid)).put("imsi", "123456");
        BindResultActivity ignored = bindByCode("123456");
        await(() -> ignored.adminNick != null);
        answer(adminEid, otherGid, 0);
        await(() -> ignored.bindState == 0);
        assertTrue(resultText(ignored).contains(app.getString(R.string.bind_result_ignore)));

        BindResultActivity offline = bindByCode("654321");
        await(() -> offline.bindState == 0);
        assertTrue(resultText(offline).contains(app.getString(R.string.bind_result_fail_by_device_offline)));
        assertEquals(1, app.getUserData().getFamilyList().size());
    }

    @Test
    public void pictureBookActivationIsRefusedByTheLicenceServer() throws Exception {
        SdkTestSupport.server();
        PushServer push = new PushServer(server);
        app.putStringPref("push_server_url", push.url());
        try {
            BindNewActivity bind = open(BindNewActivity.class);
            bind.findViewById(R.id.btn_next_dorralin).performClick();
            Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
            assertEquals(1, scan.getIntExtra("SCAN_TYPE", 0));
            bind.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "https://book.example/activate/AB12CD").putExtra("SCAN_TYPE", 1));
            String refused = app.getString(R.string.license_invalid);
            await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            push.stop();
        }
    }
}
