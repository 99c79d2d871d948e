package com.dravaren.vtbrsdk;

import static com.dravaren.vtbrsdk.SdkTestSupport.await;
import static com.dravaren.vtbrsdk.SdkTestSupport.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravaren.basesdk.login.TestGate;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import picturebook.BookServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDownloadTest {

    @After
    public void closeGate() {
        TestGate.close();
    }

    /** Signs the SDK in past the test gate and starts recognising from a test camera. */
    private static SdkTestSupport.TestCamera recognize(VTBRSDKManager sdk, RecordingListener listener, BookServer server)
            throws InterruptedException {
        sdk.setRecognizeListener(listener);
        sdk.setDownloadListener(listener);
        sdk.initialize("LIC-TEST", listener);
        TestGate.pass(server.issueToken());
        await("init", () -> listener.has("init ok"));
        SdkTestSupport.TestCamera camera = new SdkTestSupport.TestCamera();
        sdk.openCamera(camera);
        sdk.startRecognize();
        return camera;
    }

    @Test
    public void aNewBookIsDownloadedOnceUnpackedAndItsPageAudioPlays() throws Exception {
        BookServer server = SdkTestSupport.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();
        VTBRSDKManager sdk = new VTBRSDKManager(app);
        sdk.init();
        RecordingListener listener = new RecordingListener();
        sdk.setAudioStateListener(listener);
        SdkTestSupport.TestCamera camera = recognize(sdk, listener, server);
        assertFalse(sdk.checkBookResExists(1001));
        long fetched = server.requests.stream().filter("GET /res/1001.zip"::equals).count();

        camera.callback.onPreview(frame(1001, 100102));
        await("page audio", () -> listener.has("audio 100102"));
        assertTrue(listener.events.toString(), listener.has("book 1001 update") && listener.has("downloaded 1001"));
        assertTrue(new File(app.getExternalFilesDir(""), "1001/unzip.txt").exists());
        assertTrue(sdk.checkBookResExists(1001));
        assertEquals(fetched + 6, server.requests.stream().filter("GET /res/1001.zip"::equals).count());

        // back to the cover: the book is asked for again, is ready, and nothing is downloaded
        for (int i = 0; i < 4; i++) {
            camera.callback.onPreview(frame(1001, 100101));
        }
        await("cover audio", () -> listener.has("audio 100101"));
        assertTrue(listener.has("book 1001 ready"));
        assertEquals(1, listener.count("download 1001"));

        // a book whose resources cannot be fetched reports the failed download
        for (int i = 0; i < 4; i++) {
            camera.callback.onPreview(frame(1002, 100202));
        }
        await("download failure", () -> listener.has("download fail 1002"));
    }

    @Test
    public void aBookUnpackedWhileTheNextStartsIsMarkedInItsOwnFolder() throws Exception {
        BookServer server = SdkTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        VTBRSDKManager sdk = new VTBRSDKManager(app);
        sdk.init();
        // book 1001 starts unpacking and waits there until the download of book 1002 has started
        RecordingListener listener = new RecordingListener() {
            @Override
            public void onUnzipStart(int bookId, boolean fg) {
                events.add("unzipping " + bookId);
                try {
                    for (int i = 0; i < 3000 && !has("prepare 1002"); i++) {
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        SdkTestSupport.TestCamera camera = recognize(sdk, listener, server);

        camera.callback.onPreview(frame(1001, 100102));
        await("unpacking 1001", () -> listener.has("unzipping 1001"));
        for (int i = 0; i < 4; i++) {
            camera.callback.onPreview(frame(1002, 100202));
        }
        await("unpacked 1001", () -> listener.has("unzipped 1001"));
        assertTrue(listener.events.toString(), listener.has("prepare 1002"));
        assertTrue(new File(app.getExternalFilesDir(""), "1001/unzip.txt").exists());
        assertFalse(new File(app.getExternalFilesDir(""), "1002/unzip.txt").exists());
    }
}
