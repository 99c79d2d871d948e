/*
 * Wraps one Android MediaPlayer at a time and tracks its lifecycle in mState. play stops any
 * previous player, builds a new one from an asset or a path, then prepares and starts it
 * synchronously, and pause, resume and stop act on that player. Failures are reported as negative
 * return codes and, when a listener is set, through IPlayerListener.onError. The class registers
 * itself as the player's prepared, completion and error listener, so those callbacks update
 * mState.
 */
package com.dravaren.vtbrsdk.audio.base;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.dravaren.vtbrsdk.utils.LogUtil;

import java.io.IOException;

public class BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = BasePlayer.class.getSimpleName();

    /**
     * Lifecycle values written to mState as play, pause, resume, stop and the player callbacks
     * move through their stages.
     */
    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int STARTED = 4;
    public static final int PAUSED = 5;
    public static final int STOPPED = 6;
    public static final int COMPLETED = 7;
    public static final int END = 8;
    public static final int ERROR = 8;


    /**
     * Codes passed to IPlayerListener.onError, some of which play also returns.
     */
    public static final int ERROR_URL_INVALID = -1;
    public static final int ERROR_INITIALIZE = -2;
    public static final int ERROR_RELEASE = -3;
    public static final int ERROR_CHECK_PLAYING = -4;
    public static final int ERROR_AUDIOS_EMPTY = -5;
    public static final int ERROR_MEDIA_ONERROR = -6;

    protected static final int PER_SECOND = 1000;

    private MediaPlayer mMediaPlayer;
    private AssetManager mAssertMgr = null;
    protected String mUrl;
    protected int mState;

    protected IPlayerListener mListener;


    protected BasePlayer() {
    }

    public int getState(){
        return mState;
    }

    public boolean isPlaying() {
        // While preparing, the player is not queried and counts as not playing.
        if (mState == PREPARING)
            return false;
        // any other failure (e.g. no player yet) is swallowed and reported as not playing
        try {
            try {
                return mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onError(mUrl, ERROR_CHECK_PLAYING, "check playing occur exception");
                }
                return false;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     *
     * @param url     asset path when isLocal, otherwise a file path or URL
     * @param isLoop  whether playback loops
     * @param isLocal whether url points into the assets
     * @return  0 : successful
     *          -1 : url is invalid
     *          -2 : initialize occur exception,
     *          -3 : prepare or start occur exception
     */
   protected int play(String url,boolean isLoop, boolean isLocal) {
        LogUtil.d(TAG, "url=" + url + ", isLocal=" + isLocal);
        // An empty or null url is rejected before the current player is touched.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null) {
                mListener.onError(url, ERROR_URL_INVALID, "url is invalid");
            }
            return ERROR_URL_INVALID;
        }

        // The previous player is released on a background thread, so a new instance is always
        // created rather than reused.
        stop();
        LogUtil.d(TAG, "stop finish");
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        this.mUrl = url;
        LogUtil.d(TAG, "init finish");
        mMediaPlayer.reset();
        mState = IDLE;
        try {
            if (isLocal) {
                if (mAssertMgr == null)
                    mAssertMgr = VTBRSDKManager.getContext().getAssets();
                // The asset's start offset and length are passed along because an asset descriptor
                // can point into a larger file. The descriptor is closed once setDataSource has
                // returned.
                AssetFileDescriptor descriptor = mAssertMgr.openFd(url);
                mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                        descriptor.getLength());
                descriptor.close();
            } else {
                mMediaPlayer.setDataSource(url);
            }
            LogUtil.d(TAG, "setDataSource finish");
            mState = INITIALIZED;
            mMediaPlayer.setLooping(isLoop);
        } catch (IOException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(url, ERROR_INITIALIZE, "initialize occur exception");
            }
            return ERROR_INITIALIZE;
        }

        // prepare blocks until the source is ready, so start follows immediately and the empty
        // onPrepared is not needed.
        mState = PREPARING;
        try {
            mMediaPlayer.prepare();
            mState = PREPARED;
            mMediaPlayer.start();
            LogUtil.d(TAG, "prepare and start finish");
            mState = STARTED;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_RELEASE;
        }

        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = COMPLETED;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer go on to call onCompletion, which then overwrites this
        // with COMPLETED.
        mState = ERROR;
        return false;
    }

    protected void pause() {
        // isPlaying guards the call so pause is only issued on a running player, and only then
        // does mState become PAUSED.
        if (mMediaPlayer != null && isPlaying()) {
            mMediaPlayer.pause();
            mState = PAUSED;
        }
    }

    protected void resume(){
        // Resumes only from PAUSED, and only if the player is not already running.
        if(mState == PAUSED && mMediaPlayer != null &&
                ! mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
            mState = STARTED;
        }
    }

    protected void stop(){
        LogUtil.d(TAG, "mUrl=" + mUrl );
        // A one-element array lets the background thread hold the old player and clear its
        // reference after release. The mMediaPlayer field still points to the released player
        // until play assigns a new one.
        final MediaPlayer[] mediaPlayers = new MediaPlayer[1];
        mediaPlayers[0] = mMediaPlayer;
        // mState is left unchanged when no player has been created yet.
        if (mMediaPlayer != null)
            mState = STOPPED;
        new Thread(() -> {
            if(mediaPlayers[0] != null)
            {
                try {
                    mediaPlayers[0].release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        // This runs on the release thread, so the listener is called off the
                        // caller's thread.
                        mListener.onError(mUrl,ERROR_RELEASE, "release occur exception");
                    }
                } finally {
                    mediaPlayers[0] = null;
                }
            }
        }).start();
    }

    public void setListener(IPlayerListener listener) {
        this.mListener = listener;
    }
}
