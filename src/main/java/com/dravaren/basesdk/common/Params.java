package com.dravaren.basesdk.common;

/**
 * Device parameters sent by the server as JSON: camera, preview size, region of interest, finger.
 */
public class Params {
    private int cameraId = 0;
    private PreviewSize previewSize = new PreviewSize();
    private Roi roi = new Roi();
    private boolean isFinger;

    public int getCameraId() {
        return cameraId;
    }

    public PreviewSize getPreviewSize() {
        return previewSize;
    }

    public Roi getRoi() {
        return roi;
    }

    public boolean isIsFinger() {
        return isFinger;
    }

    public static class PreviewSize {
        private int width = 640;
        private int height = 480;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Roi {
        private int x = 0;
        private int y = 0;
        private int width = 640;
        private int height = 480;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
