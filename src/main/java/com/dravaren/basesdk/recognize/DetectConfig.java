/*
 * Static holder for the width and height that PageRecognizer reports with each recognition upload.
 */
package com.dravaren.basesdk.recognize;

public class DetectConfig {
    public static int retWidth;
    public static int retHeight;
    public static int retVal;

    public static int getWidth() {
        return retWidth;
    }

    public static int getHeight() {
        return retHeight;
    }
}
