/*
 * Logs MediaPlayer errors with their what and extra codes for VideoPlayActivity.
 */
package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;

import com.evdevan.xunsmart.utils.LogUtil;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayActivity activity;

    VideoErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        LogUtil.error("xxxx Vedio has error because Error Code =" + what + " extra = " + extra);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call the
        // completion listener.
        return false;
    }
}
