/*
 * Stops the owner's player on any loss of audio focus, whether full, transient or duckable.
 * Regaining focus leaves the player as it is.
 */
package com.evdevan.util;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final SoundPlayer owner;

    AudioFocusListener(SoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // A duckable loss is not handled by lowering the volume; it stops playback just as a
            // full loss does.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (this.owner.player != null) {
                    this.owner.player.stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }
}
