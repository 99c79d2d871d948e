package com.dravaren.vtbrsdk;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import picturebook.BookServer;

/** The stand-in server (one per sandbox), a camera fed by the test, and waiting. */
public class SdkTestSupport {
    public static final int W = 640, H = 480;
    private static BookServer server;

    public static synchronized BookServer server() throws Exception {
        if (server == null) {
            System.setProperty("java.awt.headless", "true");
            server = new BookServer(0);
            server.start();
            System.setProperty("dravaren.client.url", server.baseUrl() + "api-client/");
            System.setProperty("dravaren.brs.url", server.baseUrl() + "api-brs/");
        }
        return server;
    }

    /** Runs main-thread work and lets background threads go on until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the (fake) clock run on, one second at a time. */
    public static void passSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(60);
        }
    }

    /** An NV21 camera frame of a printed test page; pageId 0 gives a blank sheet. */
    public static byte[] frame(int bookId, int pageId) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        BufferedImage image = pageId == 0 ? null : BookServer.pageImage(bookId, pageId, W, H);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                nv21[y * W + x] = (byte) (image == null ? 0xf0 : image.getRGB(x, y) & 0xff);
            }
        }
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        return nv21;
    }

    /** A camera whose frames come from the test. */
    public static class TestCamera extends AbstractVTCameraCtrl {
        public ICameraPreviewCallback callback;
        public int width, height;

        @Override
        public void openCamera(int cameraId, int previewWidth, int previewHeight, ICameraPreviewCallback cb) {
            callback = cb;
            width = previewWidth;
            height = previewHeight;
        }

        @Override
        public void closeCamera() {
            callback = null;
        }
    }
}
