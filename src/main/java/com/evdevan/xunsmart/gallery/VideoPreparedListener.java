/*
 * Once MediaPlayer has prepared the video, hides VideoPlayActivity's curtain layout and starts
 * playback.
 */
package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;
import android.view.View;

import com.evdevan.xunsmart.utils.LogUtil;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity activity;

    VideoPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        LogUtil.error("xxxx Vedio has Prepared.");
        // GONE rather than INVISIBLE, so the curtain also stops taking layout space.
        activity.curtainLayout.setVisibility(View.GONE);
        player.start();
    }
}
