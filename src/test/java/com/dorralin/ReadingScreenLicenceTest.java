package com.dorralin;

import static com.dravaren.vtbrsdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;

import com.dravaren.vtbrsdk.SdkTestSupport;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.DevicesListActivity;
import com.lanvirel.service.MiotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import picturebook.BookServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReadingScreenLicenceTest.App.class)
public class ReadingScreenLicenceTest {

    /** The app, less the in-process device service (not part of this screen). */
    public static class App extends XunSmartApp {
        @Override
        public void onCreate() {
            Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, MiotService.class));
            super.onCreate();
        }
    }

    private static boolean played(String asset) {
        return ShadowLog.getLogsForTag("BasePlayer").stream().anyMatch(l -> l.msg.startsWith("url=" + asset + ","));
    }

    @Test
    public void aStoredLicenceOpensTheReadingScreenWhichTheLicenceServerRefuses() throws Exception {
        BookServer server = SdkTestSupport.server();
        int uploads = server.recognizeForms.size();
        XunSmartApp app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.setLicense("LIC-STORED");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

        // with a licence and no watch, the device list goes on to the reading screen
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(VTBRNoU3dActivity.class.getName(), next.getComponent().getClassName());

        VTBRNoU3dActivity screen = Robolectric.buildActivity(VTBRNoU3dActivity.class, next).setup().get();
        await("licence-failure prompt", () -> played("sys_startup_license_false.mp3"));
        assertFalse(screen.isInitialized());
        assertFalse(played("sys_br_prologue.mp3"));
        assertEquals(uploads, server.recognizeForms.size());
    }
}
