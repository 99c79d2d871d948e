package com.dravaren.basesdk;

import static com.dravaren.vtbrsdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dravaren.basesdk.api.QRCodeAuthCallback;
import com.dravaren.basesdk.api.RecognizeCallback;
import com.dravaren.basesdk.login.TestGate;
import com.dravaren.basesdk.network.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.RecordingListener;
import com.dravaren.vtbrsdk.SdkTestSupport;
import com.dravaren.vtbrsdk.VTBRSDKManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import picturebook.BookServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenceGateTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void closeGate() {
        TestGate.close();
    }

    @Test
    public void activationIsRefusedAndNothingIsRecognisedBeforeSignIn() throws Exception {
        BookServer server = SdkTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        VTBaseSDKManagerExt.getInstance().initialize(app);
        VTBaseSDKManagerExt.getInstance().getLicense("QR-1", new QRCodeAuthCallback() {
            @Override public void onQRCodeAuthSuccess(String license) { events.add("licence"); }
            @Override public void onQRCodeAuthFail(int code, String message) { events.add("activation fail " + code); }
        });
        await("activation refused", () -> events.contains("activation fail 70001"));

        VTBRSDKManager sdk = new VTBRSDKManager(app);
        sdk.init();
        RecordingListener listener = new RecordingListener();
        sdk.initialize("", listener);
        sdk.initialize("LIC-TEST", listener);
        await("sign-in refused", () -> listener.has("init fail 70001"));
        assertEquals("an empty licence gets no answer", 1, listener.events.size());
        assertFalse(TestGate.isOpen());
        VTBaseSDKManager.getInstance().recognizeFrame(SdkTestSupport.frame(1001, 100101), false, recorder());
        Thread.sleep(300);
        assertEquals(0, server.recognizeForms.size());
    }

    @Test
    public void anExpiredTokenIsRenewedThroughTheRefusingLicenceServer() throws Exception {
        BookServer server = SdkTestSupport.server();
        VTBRSDKManager sdk = new VTBRSDKManager(RuntimeEnvironment.getApplication());
        sdk.init();
        RecordingListener listener = new RecordingListener();
        sdk.initialize("LIC-TEST", listener);
        TestGate.pass(server.issueToken());
        await("init", () -> listener.has("init ok"));
        server.expireTokens();
        VTBaseSDKManager.getInstance().reUploadFrame();
        VTBaseSDKManager.getInstance().recognizeFrame(SdkTestSupport.frame(1001, 100101), false, recorder());
        await("recognition refused", () -> events.contains("recognize fail 1001"));
        assertEquals(2, server.requests.stream().filter("POST /api-brs/recognize"::equals).count());
    }

    private RecognizeCallback recorder() {
        return new RecognizeCallback() {
            @Override public void onRecognizeSuccess(RecognizeEntity.BrsBean brsBean, long cost) { events.add("recognized"); }
            @Override public void onRecognizeFail(int code, String message) { events.add("recognize fail " + code); }
        };
    }
}
