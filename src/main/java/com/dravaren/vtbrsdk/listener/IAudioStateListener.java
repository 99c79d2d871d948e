/*
 * Callbacks fired when page audio starts or completes, and when system audio completes.
 */
package com.dravaren.vtbrsdk.listener;

public interface IAudioStateListener {
    void onPageAudioStart(int pageId);
    void onPageAudioComplete(int pageId);
    void onSysAudioComplete(int audioId);
}
