/*
 * Plays a looping audio asset through one shared MediaPlayer and manages audio focus around it.
 * getInstance lazily creates the process-wide instance. play creates the player and AudioManager
 * on first use, then resets, loads and starts the asset. requestFocus asks for transient focus
 * using the AudioFocusListener bound to this instance. release, which close simply forwards to,
 * resets the player, restores normal audio mode and abandons focus with that same listener object.
 */
package com.evdevan.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

public class SoundPlayer {
    private static SoundPlayer instance = null;
    MediaPlayer player;

    private AudioManager audioManager;
    /**
     * This one listener object is passed to both requestAudioFocus and abandonAudioFocus, and
     * abandoning only takes effect for the listener that requested focus.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    public void requestFocus(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void close(Context context) {
        release(context);
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void release(Context context) {
        if (player != null) {
            player.reset();
            if (player.isPlaying()) {
                player.stop();
            }
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.abandonAudioFocus(focusListener);
        }
    }


    // Plays the given asset in a loop; returns null when the asset or context is missing.
    public MediaPlayer play(AssetFileDescriptor afd, Context context) {
        if (afd != null && context != null) {
            if (player == null) {
                player = new MediaPlayer();
            }
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            player.reset();
            if (player.isPlaying()) {
                player.stop();
            }
            // If any step throws, the exception is ignored and the player is still returned,
            // possibly not prepared or not started.
            try {
                FileDescriptor fd = afd.getFileDescriptor();
                player.reset();
                player.setDataSource(fd, afd.getStartOffset(), afd.getLength());
                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (Exception e) {
            }
            return player;
        }
        return null;
    }
}
