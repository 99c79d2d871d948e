package com.evdevan.xunsmart;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.lanvirel.service.MiotService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as on a device: shared storage is mounted (the app keeps its files there) and its own
 * device service (MiotService) answers when bound.
 */
public class TestXunSmartApp extends XunSmartApp {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent miot = new Intent(this, MiotService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(miot, new ComponentName(this, MiotService.class),
                Robolectric.buildService(MiotService.class, miot).create().get().onBind(miot));
        super.onCreate();
    }
}
