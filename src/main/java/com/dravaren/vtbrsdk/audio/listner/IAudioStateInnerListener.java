/*
 * Receives AudioStateEvent notifications about audio starting or completing.
 */
package com.dravaren.vtbrsdk.audio.listner;

import com.dravaren.vtbrsdk.audio.event.AudioStateEvent;

public interface IAudioStateInnerListener {
    void onAudioStateListener(AudioStateEvent event);
}
