/*
 * Plays a list of AudioItem one at a time on top of BasePlayer. playAudios loads the list into a
 * queue and starts the first item, and each completion callback polls and plays the next. The
 * listener gets onComplete only once the queue has drained. The priority VTAudioMgr checks holds
 * the current item's value until an error, a stop or completion of the last item resets it to 0.
 */
package com.dravaren.vtbrsdk.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dravaren.basesdk.common.LimitQueue;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.BasePlayer;
import com.dravaren.vtbrsdk.audio.base.IAudioPlayer;
import com.dravaren.vtbrsdk.audio.base.IPlayerListener;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.util.List;

public class VTAudioPlayer extends BasePlayer implements IAudioPlayer {
    private static final String TAG = VTAudioPlayer.class.getSimpleName();
    /**
     * Guards mAudios between playAudios, stopAudio and onCompletion.
     */
    private final Object audioQueueLock = new Object();


    private Handler mHandler;

    private int mPriority;
    private int mAudioId;

    /**
     * Null until the first playAudios call. Players driven only through playAudio, such as bgm,
     * keep it null, so their completions report nothing.
     */
    @Nullable
    private LimitQueue<AudioItem> mAudios;

    VTAudioPlayer(Looper looper) {
        if (null == mHandler) {
            mHandler = new Handler(looper);
        }
        mPriority = 0;
    }

    int getPriority() {
        return mPriority;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        LogUtil.d(TAG, "mUrl=" + mUrl);

        synchronized (audioQueueLock) {
            if (mAudios == null) {
                return;
            }

            // Example: a three-item list starts item one and leaves two queued. Completions then
            // play items two and three, and the completion after item three finds the queue empty,
            // resets priority and fires onComplete with the last url and id.
            if (mAudios.isEmpty()) {
                this.mPriority = 0;
                if (mListener != null) {
                    mListener.onComplete(this.mUrl, mAudioId);
                }
                return;
            }

            AudioItem item = mAudios.poll();


            if (item != null) {
                // Chained items play at once, so only the first item of a list honours its start
                // time.
                playAudio(item);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        super.onError(mp, what, extra);
        this.mPriority = 0;
        IPlayerListener listener = this.mListener;
        if (listener != null) {
            listener.onError(this.mUrl, -6, "what=" + what + ", extra=" + extra);
        }
        // Returning false tells MediaPlayer the error was not handled; under its OnErrorListener
        // contract, MediaPlayer then calls the completion listener.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        if (mListener != null) {
            mListener.onPrepared(this.mUrl, mAudioId);
        }
    }

    @Override
    public void pauseAudio() {
        super.pause();
    }

    @Override
    public void playAudio(AudioItem audioItem) {
        // Priority and id are recorded before playback starts, so admission checks and listener
        // callbacks see this item.
        this.mPriority = audioItem.getPriority();
        this.mAudioId = audioItem.getId();

        super.play(audioItem.getFilePath(), audioItem.isLoop(), audioItem.isLocal());
    }


    void playAudios(@NonNull List<AudioItem> audios) {
        LogUtil.d(TAG, "audios=" + audios);

        synchronized (audioQueueLock) {
            LogUtil.d(TAG, "1");
            // An empty list is reported as error -5 and leaves the existing queue and playback
            // untouched.
            if (audios.isEmpty()) {
                LogUtil.e(TAG, "audios is empty");
                if (mListener != null) {
                    mListener.onError("", -5, "audios is empty");
                }
                return;
            }
            // 清除之前播放队列中的音频
            if (mAudios != null && mAudios.size() > 0) {
                mAudios.clear();
            }

            // 使用队列装载音频
            mAudios = new LimitQueue<>(10);
            mAudios.addAll(audios);

            AudioItem item = mAudios.poll();

            if (item != null) {
                if (item.getStartTime()>0) {
                    // startTime is multiplied by PER_SECOND to give the millisecond delay that
                    // postDelayed expects.
                    mHandler.postDelayed(() -> playAudio(item), (long) (item.getStartTime()*PER_SECOND));
                }else {
                    playAudio(item);
                }
            }
        }
    }

    @Override
    public void resumeAudio() {
        super.resume();
    }

    @Override
    public void stopAudio() {
        super.stop();

        // Cancels a first item still waiting on its start delay, so it cannot begin after the
        // stop.
        mHandler.removeCallbacksAndMessages(null);

        synchronized (audioQueueLock) {
            if (mAudios != null) {
                mAudios.clear();
            }
        }

        mPriority = 0;
    }


}
