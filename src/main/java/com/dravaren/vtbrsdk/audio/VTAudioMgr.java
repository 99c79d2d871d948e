/*
 * Runs audio playback on its own HandlerThread. The constructor starts the thread and builds the
 * player group and a Handler on its looper, so every command posted through mAudioHandler runs one
 * after another on that thread. Page and system requests become an AudioConfig, which is admitted
 * by comparing its priority with the voice player's current one and then split into one post per
 * channel. Page audio stops everything first, but system audio does not. release nulls the handler
 * and the player group and quits the thread.
 */
package com.dravaren.vtbrsdk.audio;

import android.os.Handler;
import android.os.HandlerThread;

import com.dravaren.vtbrsdk.audio.base.AudioConfig;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.IPlayerListener;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.util.List;

public class VTAudioMgr extends HandlerThread {
    static final String TAG = VTAudioMgr.class.getSimpleName();

    private AudioConfig mAudioConfig;

    private Handler mAudioHandler;

    private AudioPlayerGroup mAudioWrapper;

    private IPlayerListener mSysAudioListener = new SysAudioListener(this);

    private IPlayerListener mPageAudioListener = new PageAudioListener(this);

    public VTAudioMgr() {
        super(TAG);
        // start must come first, because getLooper returns null until the thread is alive and
        // otherwise waits for its looper to be prepared.
        start();
        mAudioWrapper = new AudioPlayerGroup(this.getLooper());
        mAudioHandler = new Handler(this.getLooper());
    }

    /**
     * Admits a request when its priority is at least the voice player's current one, so equal
     * priority wins. Example: with voice playing at 3, a request at 3 passes and one at 2 is
     * refused. An idle voice player sits at 0.
     */
    private boolean checkPriority(int priority) {
        if (!isAvailable()) {
            LogUtil.w(TAG, "isAvailable is false");
            return false;
        }
        LogUtil.i(TAG, "priority=" + priority + ", curPriority=" + mAudioWrapper.getPriority());
        return priority >= mAudioWrapper.getPriority();
    }

    private boolean isAvailable() {
        return (null != mAudioHandler) && (null != mAudioWrapper);
    }

    /**
     * The previous config is recycled before it is replaced. Each non-null section becomes its own
     * post, queued in the order voice, bgm, effect, view-click.
     */
    private void play(AudioConfig config) {
        if (config == null) {
            return;
        }

        if (mAudioConfig != null) {
            mAudioConfig.recycle();
        }

        mAudioConfig = config;

        if (mAudioConfig.voiceItems != null) {
            LogUtil.i(TAG, "start play voiceItems");
            playVoiceAudio(mAudioConfig.voiceItems);
        }

        if (mAudioConfig.bgmItem != null) {
            LogUtil.i(TAG, "start play bgmItem");
            playBgmAudio(mAudioConfig.bgmItem);
        }

        if (mAudioConfig.effectItems != null) {
            LogUtil.i(TAG, "start play effectItems");
            playEffectAudio(mAudioConfig.effectItems);
        }

        if (mAudioConfig.viewClickItems != null) {
            LogUtil.i(TAG, "start play clickItems");
            playViewClickAudio(mAudioConfig.viewClickItems);
        }
    }

    private synchronized void playAudioConfig(final AudioConfig audioConfig) {
        play(audioConfig);
    }

    private void playBgmAudio(AudioItem bgmItem) {
        mAudioHandler.post(
                () -> mAudioWrapper.playBgmAudio(bgmItem)
        );
    }

    private void playEffectAudio(List<AudioItem> effectItems) {
        mAudioHandler.post(
                () -> mAudioWrapper.playEffectAudios(effectItems)
        );
    }

    private void playViewClickAudio(List<AudioItem> viewClickItems) {
        mAudioHandler.post(
                () -> mAudioWrapper.playViewClickAudios(viewClickItems)
        );
    }

    private void playVoiceAudio(List<AudioItem> voiceItems) {
        mAudioHandler.post(
                () -> mAudioWrapper.playVoiceAudios(voiceItems)
        );
    }

    private synchronized void stopEffectAudio() {
        LogUtil.d(TAG, "");
        mAudioHandler.post(
                () -> mAudioWrapper.stopEffectPlayer()
        );
    }

    /**
     * 除bgm外的全部音频是否播放完毕
     *
     * @return true/false
     */
    @Deprecated
    public boolean isAllAudioStopButBgm() {
        return mAudioWrapper.isAllAudioStopButBgm();
    }

    /**
     * 是否全部音频都播完了
     *
     * @return true/false
     */
    @Deprecated
    public boolean isAllAudiosStop() {
        return mAudioWrapper.isAllAudiosStop();
    }

    /**
     * 人声音频是否播放完毕
     *
     * @return true/false
     */
    public synchronized boolean isVoicePlayerStop() {
        // Reads the voice player's state directly on the caller's thread, not through the handler.
        return mAudioWrapper.isVoicePlayerStopped();
    }

    public void pauseAllAudios() {
        mAudioHandler.post(
                () -> {
                    mAudioWrapper.pauseAllPlayers();
                }
        );
    }

    /**
     * 播放页面音频
     *
     * @param audioConfig
     */
    public synchronized void playPageAudio(AudioConfig audioConfig) {
        if (!checkPriority(audioConfig.priority)) {
            LogUtil.w(TAG, "priority bellow current priority, can't play");
            return;
        }

        // Dropping pending posts and queuing a stop ahead of the new plays makes the handler
        // thread stop every channel first, so plays still waiting from earlier requests never run.
        stopAllAudios();

        // The listener is swapped at once on the calling thread, before the posted stop runs, so
        // any callback from the old voice audio in that gap goes to the page listener.
        mAudioWrapper.setVoiceListener(mPageAudioListener);

        playAudioConfig(audioConfig);
    }

    /**
     * A no-op that plays nothing.
     */
    @Deprecated
    public synchronized void playSysAudio(String audioUrl, int priority) {

    }

    /**
     * Stops the players directly on the calling thread rather than through the handler, then drops
     * pending posts and quits the looper. Afterwards isAvailable is false.
     */
    public void release() {
        mAudioWrapper.stopAllPlayers();
        mAudioWrapper.setVoiceListener((IPlayerListener) null);
        mAudioWrapper = null;
        mAudioHandler.removeCallbacksAndMessages(null);
        mAudioHandler = null;
        this.quit();
    }

    public void resumeAllAudios() {
        mAudioHandler.post(
                () -> mAudioWrapper.resumeAllPlayers()
        );
    }


    public synchronized void stopAllAudios() {
        LogUtil.d(TAG, "");
        mAudioHandler.removeCallbacksAndMessages(null);
        mAudioHandler.post(
                () -> mAudioWrapper.stopAllPlayers()
        );
    }


    @Deprecated
    public synchronized void playSysAudio(String[] audioUrls) {

    }


    /**
     * 播放系统单个音频
     *
     * @param audio {@link AudioItem}
     */
    public synchronized void playSysAudio(AudioItem audio) {
        LogUtil.i(TAG, "audio: " + audio);

        // Only voice items face the priority check, and nothing is stopped first, unlike in
        // playPageAudio.
        AudioConfig audioConfig = new AudioConfig();
        int audioType = audio.getType();
        switch (audioType) {
            case AudioItem.TYPE_VOICE:
                if (!checkPriority(audio.getPriority())) {
                    LogUtil.w(TAG, "priority is bellow current priority, can't play");
                    return;
                }

                audioConfig.putVoiceAudio(audio);
                break;

            case AudioItem.TYPE_BGM:
                audioConfig.setBgmAudio(audio);
                break;

            case AudioItem.TYPE_EFFECT:
                audioConfig.putEffectAudio(audio);
                break;

            case AudioItem.TYPE_VIEW_CLICK:
                audioConfig.putViewClickAudio(audio);
                break;
        }
        // The voice listener switches to the system listener even when the item is not a voice
        // item.
        mAudioWrapper.setVoiceListener(mSysAudioListener);
        playAudioConfig(audioConfig);
    }

    /**
     * 播放系统批量音频
     *
     * @param audios {@link AudioItem}
     */
    public synchronized void playSysAudio(AudioItem[] audios) {
        // An empty array returns before any state changes, leaving the current listener in place.
        if (audios.length == 0) {
            return;
        }

        LogUtil.i(TAG, "audios[0]: " + audios[0]);

        AudioConfig audioConfig = new AudioConfig();

        // A voice item that fails the priority check aborts the whole batch, including items
        // already added. View-click items have no case here and are skipped.
        for (AudioItem audio : audios) {
            int audioType = audio.getType();
            switch (audioType) {
                case AudioItem.TYPE_VOICE:
                    if (!checkPriority(audio.getPriority())) {
                        LogUtil.w(TAG, "priority bellow current priority, can't play");
                        return;
                    }
                    audioConfig.putVoiceAudio(audio);
                    break;

                case AudioItem.TYPE_BGM:
                    audioConfig.setBgmAudio(audio);
                    break;

                case AudioItem.TYPE_EFFECT:
                    audioConfig.putEffectAudio(audio);
                    break;
            }
        }
        mAudioWrapper.setVoiceListener(mSysAudioListener);
        playAudioConfig(audioConfig);

    }
}
