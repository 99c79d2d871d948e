/*
 * Thin wrapper over native state-detection routines. The constructor configures the native
 * detector for a region of interest, detect classifies a preview frame into a bit mask, and
 * getImage returns the image that gets uploaded.
 */
package com.dravaren.basesdk.recognize;

class VTStateDetector {

    VTStateDetector(int x, int y, int width, int height) {
        // Only the region comes from the caller; every other tuning argument is fixed here.
        nStateDetectorInit(x, y, width, height, 2, 4, 0, 2, 3, 480, 720, -1, -1, -1, -1, 0);
    }

    int detect(byte[] data, int w, int h) {
        // Always passes 1 for ncamera.
        return nStateDetect(data, w, h, 1);
    }

    byte[] getImage(byte[] data, int w, int h) {
        return nStateDetectGetImage(data, w, h);
    }

    native void nStateDetectorInit(int x, int y, int width, int height, int resize, int interval, int watchSize, int lightingGate, int pinchGate, int minValue, int shadingRatio, int gammaValue, int picRotate, int picMirror, int picFlip, int picPaddingSize);

    private native int nStateDetect(byte[] data, int w, int h, int ncamera);

    private native byte[] nStateDetectGetImage(byte[] intdata, int arrWidth, int arrHeight);
}
