/*
 * Holds four VTAudioPlayer channels (voice, background music, effect and view-click), all bound to
 * one Looper, so their handler work runs on that looper's thread. VTAudioMgr drives them through
 * this class. Each play call goes to a single channel, while pause, resume and stop act on voice,
 * bgm and effect together and leave the view-click channel alone. This class sets a listener only
 * on the voice channel, and that channel alone supplies the priority used for admission.
 */
package com.dravaren.vtbrsdk.audio;

import android.os.Looper;

import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.IPlayerListener;

import java.util.List;

/**
 * 音频封装类
 */
class AudioPlayerGroup {
    private VTAudioPlayer voicePlayer;

    private VTAudioPlayer bgmPlayer;

    private VTAudioPlayer effectPlayer;

    private VTAudioPlayer viewClickPlayer;

    AudioPlayerGroup(Looper looper) {
        voicePlayer  = new VTAudioPlayer(looper);
        bgmPlayer    = new VTAudioPlayer(looper);
        effectPlayer = new VTAudioPlayer(looper);
        viewClickPlayer = new VTAudioPlayer(looper);
    }

    void setVoiceListener(IPlayerListener listener) {
        voicePlayer.setListener(listener);
    }


    void playViewClickAudios(List<AudioItem> audios) {
        viewClickPlayer.playAudios(audios);
    }

    void playVoiceAudios(List<AudioItem> audios) {
        voicePlayer.playAudios(audios);
    }

    boolean isVoicePlayerStopped() {
        return !voicePlayer.isPlaying();
    }

    void pauseAllPlayers(){
        bgmPlayer.pauseAudio();
        voicePlayer.pauseAudio();
        effectPlayer.pauseAudio();
    }

    void resumeAllPlayers() {
        bgmPlayer.resumeAudio();
        voicePlayer.resumeAudio();
        effectPlayer.resumeAudio();
    }

    void stopAllPlayers() {
        bgmPlayer.stopAudio();
        voicePlayer.stopAudio();
        effectPlayer.stopAudio();
    }

    void stopEffectPlayer() {
        effectPlayer.stopAudio();
    }

    void playBgmAudio(AudioItem audioItem) {
        bgmPlayer.playAudio(audioItem);
    }

    /**
     * True when voice and effect are both idle, whatever the bgm player is doing.
     */
    boolean isAllAudioStopButBgm() {
        return !voicePlayer.isPlaying() && !effectPlayer.isPlaying();
    }

    boolean isAllAudiosStop(){
        return !voicePlayer.isPlaying() && !bgmPlayer.isPlaying() && !effectPlayer.isPlaying();
    }

    void playEffectAudios(List<AudioItem> audios) {
        effectPlayer.playAudios(audios);
    }

    /**
     * Reports the voice player's priority only, so bgm and effect priorities never gate new audio.
     */
    int getPriority() {
        return voicePlayer.getPriority();
    }
}
