/*
 * Logs the end of playback for VideoPlayActivity; this callback does not use the activity
 * reference it holds.
 */
package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;

import com.evdevan.xunsmart.utils.LogUtil;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtil.error("xxxx Vedio has finished.");
    }
}
