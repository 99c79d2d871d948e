package com.xiaomi.audioprocess;

import android.media.audiofx.AcousticEchoCanceler;

public class AudioUtils {

    public static boolean isAcousticEchoCancelerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * The platform echo canceler is used wherever the device offers one.
     */
    public static boolean isAcousticEchoCancelerApproved() {
        return AcousticEchoCanceler.isAvailable();
    }
}
