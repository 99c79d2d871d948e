/*
 * Carries system audio as one item or an array, and index flags which of the two is meant.
 */
package com.dravaren.vtbrsdk.audio.event;

import com.dravaren.vtbrsdk.audio.base.AudioItem;

public class SysAudioEvent {
    public static final int INDEX_SINGLE = 0b1;
    public static final int INDEX_MUTIL = 0b10;

    public AudioItem audio;
    public AudioItem[] audios;
    public int index = INDEX_SINGLE;
}
