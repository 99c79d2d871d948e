/*
 * Exposes the audio system as a process-wide singleton that holds one VTAudioMgr reference. Play,
 * pause, resume and stop calls take effect only between startSubscriber and stopSubscriber;
 * outside that window they are ignored. Page audio is handed to the manager on the caller's
 * thread, while system audio runs as a task on a cached thread pool. State events flow back the
 * other way: the player listeners call postAudioState, which forwards each event to the inner
 * listener.
 */
package com.dravaren.vtbrsdk.audio;

import com.dravaren.vtbrsdk.audio.base.AudioConfig;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.event.AudioStateEvent;
import com.dravaren.vtbrsdk.audio.event.PageAudioEvent;
import com.dravaren.vtbrsdk.audio.event.SysAudioEvent;
import com.dravaren.vtbrsdk.audio.listner.IAudioStateInnerListener;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VTAudioCtrl {
    private static final String TAG = VTAudioCtrl.class.getSimpleName();
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private VTAudioCtrl() {
    }


    private VTAudioMgr mVTAudioMgr;
    private IAudioStateInnerListener audioStateInnerListener;


    public static VTAudioCtrl getInstance() {
        return SingletonHolder.sInstance;
    }


    private void onPageAudio(PageAudioEvent event) {
        LogUtil.d(TAG, "bookId=" + event.bookId + ", pageId=" + event.pageId);
        if (mVTAudioMgr != null) {
            mVTAudioMgr.playPageAudio(event.audioConfig);
        }
    }

    private void onSysAudio(SysAudioEvent event) {
        // The manager is read inside the task, not when the task is queued, so if stopSubscriber
        // runs first the task skips playback.
        cachedThreadPool.execute(() -> {
            VTAudioMgr audioMgr = mVTAudioMgr;
            switch (event.index) {
                case SysAudioEvent.INDEX_SINGLE:
                    LogUtil.d(TAG, "event=" + event);
                    if (audioMgr != null) {
                        audioMgr.playSysAudio(event.audio);
                    }
                    break;

                case SysAudioEvent.INDEX_MUTIL:
                    if (audioMgr != null) {
                        audioMgr.playSysAudio(event.audios);
                    }
                    break;
            }
        });
    }

    public boolean isVoiceStop() {
        if (mVTAudioMgr != null) {
            return mVTAudioMgr.isVoicePlayerStop();
        }

        // Without a manager this returns false, so the voice is reported as still playing rather
        // than stopped.
        return false;
    }

    public void pauseAllAudio() {
        if (mVTAudioMgr != null) {
            mVTAudioMgr.pauseAllAudios();
        }
    }


    /**
     * Called by the player listeners. Events are dropped when no inner listener is registered.
     */
    void postAudioState(AudioStateEvent audioStateEvent) {
        if (audioStateInnerListener != null) {
            audioStateInnerListener.onAudioStateListener(audioStateEvent);
        }
    }

    public void postPageAudios(int bookId, int pageId, AudioConfig audioConfig) {
        PageAudioEvent pageAudioEvent = new PageAudioEvent();
        pageAudioEvent.bookId = bookId;
        pageAudioEvent.pageId = pageId;
        pageAudioEvent.audioConfig = audioConfig;
        onPageAudio(pageAudioEvent);
    }

    /**
     * index is not set here, so which switch branch onSysAudio takes depends on the default value
     * SysAudioEvent gives it.
     */
    public void postSysAudio(AudioItem audio) {
        SysAudioEvent event = new SysAudioEvent();
        event.audio = audio;
        onSysAudio(event);
    }

    /**
     * Marks the event INDEX_MUTIL so the array branch of onSysAudio plays the whole batch.
     */
    public void postSysAudios(AudioItem[] audios) {
        SysAudioEvent event = new SysAudioEvent();
        event.audios = audios;
        event.index = SysAudioEvent.INDEX_MUTIL;
        onSysAudio(event);
    }

    public void resumeAllAudio() {
        if (mVTAudioMgr != null) {
            mVTAudioMgr.resumeAllAudios();
        }
    }

    public void setAudioStateInnerListener(IAudioStateInnerListener audioStateInnerListener) {
        this.audioStateInnerListener = audioStateInnerListener;
    }

    /**
     * The new manager's constructor starts its audio thread; stopSubscriber is the counterpart
     * that releases it.
     */
    public void startSubscriber() {
        mVTAudioMgr = new VTAudioMgr();
    }


    public void stopAllAudio() {
        if (mVTAudioMgr != null) {
            mVTAudioMgr.stopAllAudios();
        }
    }

    public void stopSubscriber() {
        if (mVTAudioMgr == null) {
            return;
        }
        mVTAudioMgr.release();
        mVTAudioMgr = null;
    }



    /**
     * The holder class is initialized on the first getInstance call, which the JVM's class
     * initialization makes thread-safe.
     */
    public static class SingletonHolder {
        private static final VTAudioCtrl sInstance = new VTAudioCtrl();
    }


}
