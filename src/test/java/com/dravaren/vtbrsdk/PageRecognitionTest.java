package com.dravaren.vtbrsdk;

import static com.dravaren.vtbrsdk.SdkTestSupport.await;
import static com.dravaren.vtbrsdk.SdkTestSupport.frame;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravaren.basesdk.login.TestGate;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import picturebook.BookServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRecognitionTest {

    @After
    public void closeGate() {
        TestGate.close();
    }

    @Test
    public void aTurnedPageIsDetectedUploadedAndRecognised() throws Exception {
        BookServer server = SdkTestSupport.server();
        VTBRSDKManager sdk = new VTBRSDKManager(RuntimeEnvironment.getApplication());
        sdk.init();
        RecordingListener listener = new RecordingListener();
        listener.interceptBookInfo = true;
        sdk.setRecognizeListener(listener);
        sdk.initialize("LIC-TEST", listener);
        await("licence refused", () -> listener.has("init fail 70001"));
        TestGate.pass(server.issueToken());
        await("init", () -> listener.has("init ok"));
        SdkTestSupport.TestCamera camera = new SdkTestSupport.TestCamera();
        sdk.openCamera(camera);
        sdk.startRecognize();
        int uploads = server.recognizeForms.size();

        // the first frame after a reset is always uploaded: a blank sheet is not found
        camera.callback.onPreview(frame(0, 0));
        await("not found", () -> listener.has("recognize fail 10007"));
        // the page comes into view (flipping), then holds still: one new-page upload
        byte[] page = frame(1001, 100102);
        for (int i = 0; i < 4; i++) {
            camera.callback.onPreview(page);
        }
        await("recognised", () -> listener.has("page 1001/100102"));
        assertEquals(5, listener.lastPage.pageType);
        assertEquals(uploads + 2, server.recognizeForms.size());
        Map<String, String> form = server.recognizeForms.get(uploads + 1);
        assertEquals("14", form.get("dstate"));
        assertEquals("1", form.get("index"));
        assertEquals("640", form.get("imageCols"));
        await("book info", () -> listener.has("book 1001 update"));
    }
}
