package com.dravaren.vtbrsdk;

import static com.dravaren.vtbrsdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravaren.basesdk.login.TestGate;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import picturebook.BookServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadRecordTest {

    @After
    public void closeGate() {
        TestGate.close();
    }

    @Test
    public void threeBodyPagesReadAreUploadedAsARecord() throws Exception {
        BookServer server = SdkTestSupport.server();
        VTBRSDKManager sdk = new VTBRSDKManager(RuntimeEnvironment.getApplication());
        sdk.init();
        RecordingListener listener = new RecordingListener();
        sdk.initialize("LIC-TEST", listener);
        TestGate.pass(server.issueToken());
        await("init", () -> listener.has("init ok"));
        int before = server.records.size();

        // each body page stays in view for eight seconds, as recognition reports them
        BehaviorTracker tracker = BehaviorTracker.getInstance();
        for (int page = 100302; page <= 100304; page++) {
            tracker.track(1003, page, 5, 0);
            SdkTestSupport.passSeconds(8);
        }
        // leaving the screen uploads what was read
        tracker.uploadData();
        await("record", () -> server.records.size() > before);
        JsonObject record = new JsonParser().parse(server.records.get(before)).getAsJsonObject();
        assertEquals(1003, record.get("bookId").getAsInt());
        assertEquals(3, record.getAsJsonArray("pagesReadInfoArray").size());
    }
}
