package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.SystemUpdateUtils;
import com.evdevan.xunsmart.view.CustomSettingView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.UpdateServer;

/** The update check of the settings screen against the update stand-in (HTTPS). */
public class AppUpdateTest extends SettingsServerTest {
    private final byte[] apk = "PK-not-really-an-apk".getBytes();

    @Before
    public void freshUpdateUtils() throws Exception {
        Field instance = SystemUpdateUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private UserInfoActivity checkAgainst(UpdateServer update) throws Exception {
        app.putStringPref("upgrade_server_url", update.url());
        UserInfoActivity info = open(UserInfoActivity.class);
        await(() -> update.checks.get() > 0);
        return info;
    }

    /** Taps the text in the dialog on top, if one shows it. */
    private void tapIfShown(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            tap(dialog.getWindow().getDecorView(), text);
        }
    }

    private String updateRow(UserInfoActivity info) {
        return ((CustomSettingView) info.findViewById(R.id.layout_app_update)).getState();
    }

    /** Checks against the server until the update row offers the newer version. */
    private UserInfoActivity offeredBy(UpdateServer update) throws Exception {
        UserInfoActivity info = checkAgainst(update);
        String offered = app.getString(R.string.app_have_newversion);
        await(() -> offered.equals(updateRow(info)));
        return info;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        UpdateServer update = new UpdateServer(28, apk);
        try {
            UserInfoActivity info = offeredBy(update);
            info.findViewById(R.id.layout_app_update).performClick();
            tapIfShown(app.getString(R.string.goon));
            tapIfShown(app.getString(R.string.update_now));
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(manager).getRequest(info.downloadId);
            assertEquals(update.url().replace("/upgradeApp", "/XunSmart.apk"), shadowOf(request).getUri().toString());

            try (FileOutputStream out = new FileOutputStream(new File(XunSmartApp.getAppDir(), "XunSmart.apk"))) {
                out.write(apk);
            }
            info.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, info.downloadId));
            String install = app.getString(R.string.app_install);
            await(() -> install.equals(updateRow(info)));
        } finally {
            update.stop();
        }
    }

    @Test
    public void leavingTheAppDownloadAsksFirst() throws Exception {
        UpdateServer update = new UpdateServer(28, apk);
        try {
            offeredBy(update);
            new File(XunSmartApp.getAppDir(), "XunSmart.apk").delete();
            SystemUpdateActivity screen = open(SystemUpdateActivity.class,
                    new Intent(app, SystemUpdateActivity.class).putExtra("SystemUpdateType", 1));
            tapIfShown("继续");
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            tapIfShown("确认");
            assertTrue(screen.isFinishing());
        } finally {
            update.stop();
        }
    }

    @Test
    public void sameVersionIsCurrent() throws Exception {
        UpdateServer update = new UpdateServer(27, apk);
        try {
            UserInfoActivity info = checkAgainst(update);
            await(() -> app.getEncryptedString("next.check.update", null) == null);
            assertEquals(app.getString(R.string.app_already_newversion), updateRow(info));
            assertTrue(app.getEncryptedString("app_update.info", null) == null);
        } finally {
            update.stop();
        }
    }
}
