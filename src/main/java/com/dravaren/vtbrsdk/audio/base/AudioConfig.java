/*
 * Groups the audio for one configuration: at most one background track plus lists of voice, effect
 * and touch-triggered items, with a priority. The put methods create each list on first use, so a
 * list stays null until something is added. recycle returns the object to that empty state.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AudioConfig {

    /**
     * Set to the creation time in milliseconds, so two configs created in the same millisecond
     * share the same value.
     */
    private long audioId;// 用来区分不同的配置
    public AudioItem bgmItem;  // 背景音乐, 仅有一个
    public List<AudioItem> voiceItems;  // 语音
    public List<AudioItem> effectItems; // 音频
    public List<AudioItem> viewClickItems;// 触摸触发的音频
    public int priority;  // 优先级

    public AudioConfig() {
        audioId = System.currentTimeMillis();
        bgmItem = null;
        voiceItems = null;
        effectItems = null;
        viewClickItems = null;
        priority = 0;
    }

    public void putEffectAudio(@NonNull AudioItem audioItem) {
        if (effectItems == null) {
            effectItems = new ArrayList<>();
        }
        effectItems.add(audioItem);
    }

    public void putViewClickAudio(@NonNull AudioItem audioItem) {
        if (viewClickItems == null) {
            viewClickItems = new ArrayList<>();
        }
        viewClickItems.add(audioItem);
    }

    public void putVoiceAudio(@NonNull AudioItem audioItem) {
        if (voiceItems == null) {
            voiceItems = new ArrayList<>();
        }
        voiceItems.add(audioItem);

    }

    /**
     * Clears and drops every list and the background item and resets priority to 0, but audioId is
     * kept.
     */
    public void recycle() {
        bgmItem = null;
        if (voiceItems != null) {
            voiceItems.clear();
            voiceItems = null;
        }
        if (effectItems != null) {
            effectItems.clear();
            effectItems = null;
        }
        if (viewClickItems != null) {
            viewClickItems.clear();
            viewClickItems = null;
        }
        priority = 0;
    }

    public void setBgmAudio(AudioItem bgmItem) {
        this.bgmItem = bgmItem;
    }
}
