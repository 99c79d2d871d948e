/*
 * Plays looping sounds from app assets through one MediaPlayer and AudioManager held by a lazily
 * created singleton. requestFocus asks for transient focus on the music stream, and play loads an
 * asset from its descriptor and starts it. release and abandonFocus reset the player, turn the
 * speakerphone on in normal mode, and give focus back. play does not request focus itself, and
 * AudioFocusListener stops playback on focus loss.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evdevan.xunsmart.XunSmartApp;

import java.io.FileDescriptor;

public class AudioPlayer
{
    private static AudioPlayer instance = null;
    /**
     * Package-private so AudioFocusListener can stop it; created on the first play and reused
     * after that.
     */
    MediaPlayer mediaPlayer;

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    private AudioManager audioManager = null;

    public void requestFocus(XunSmartApp app) {

        if (audioManager == null) {
            audioManager = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void release(XunSmartApp xunSmartApp) {
        abandonFocus(xunSmartApp);
    }
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void abandonFocus(XunSmartApp app) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        if (audioManager != null) {
            LogUtil.debug("jsmith audiomanager 5");
            audioManager.setSpeakerphoneOn(true);
            // Mode 0 is AudioManager.MODE_NORMAL.
            audioManager.setMode(0);
            LogUtil.debug("jsmith audiomanager 6");
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public MediaPlayer play(AssetFileDescriptor assetFileDescriptor, XunSmartApp app) {
        // Returns null when either argument is null or loading fails; on success it returns the
        // same player, now playing.
        if (assetFileDescriptor != null && app != null) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (audioManager == null) {
                audioManager = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
            }
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            try {
                FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                mediaPlayer.reset();
                // Offset and length mark where the asset's bytes sit inside the packaged file,
                // since the descriptor alone covers the whole file.
                mediaPlayer.setDataSource(fileDescriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e2) {
                LogUtil.debug("AudioPlayer play failed: " + e2);
                // Reset on failure so the next play starts from an idle player.
                mediaPlayer.reset();
                return null;
            }
            return mediaPlayer;
        }

        return null;
    }
}
