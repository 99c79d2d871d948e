/*
 * Stops the shared AudioPlayer's MediaPlayer when audio focus is lost permanently (-1),
 * transiently (-2) or transiently with ducking allowed (-3); gains are ignored.
 */
package com.evdevan.xunsmart.utils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final AudioPlayer player;

    AudioFocusListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if ((focusChange == -3 || focusChange == -2 || focusChange == -1) && this.player.mediaPlayer != null) {
            this.player.mediaPlayer.stop();
        }
    }
}
