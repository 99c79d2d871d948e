package com.evdevan.xunsmart;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.dao.UserRelationDao;
import com.evdevan.xunsmart.dao.WatchDao;
import com.lanvirel.service.MiotService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as on a device: shared storage is mounted (the app keeps its files there) and its own
 * device service (MiotService) answers when bound. Robolectric uses it for every test (named
 * Test + the manifest's application class).
 */
public class TestXunSmartApp extends XunSmartApp {
    @Override
    public void onCreate() {
        // Each test is a fresh install: drop the database and device-service singletons an earlier
        // test's app left.
        try {
            for (Class<?> dao : new Class<?>[]{ChatMsgDao.class, UserRelationDao.class, WatchDao.class,
                    com.lanvirel.service.common.manager.DeviceManager.class}) {
                Field instance = dao.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent miot = new Intent(this, MiotService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(miot, new ComponentName(this, MiotService.class),
                Robolectric.buildService(MiotService.class, miot).create().get().onBind(miot));
        super.onCreate();
    }
}
