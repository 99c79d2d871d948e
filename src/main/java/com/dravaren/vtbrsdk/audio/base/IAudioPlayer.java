/*
 * Basic playback controls an audio player offers for a single AudioItem.
 */
package com.dravaren.vtbrsdk.audio.base;

public interface IAudioPlayer {
    void playAudio(AudioItem item);
    void pauseAudio();
    void resumeAudio();
    void stopAudio();
}
