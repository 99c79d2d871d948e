/*
 * Starts the given VideoView as soon as its media player is prepared, after VideoDownloadCallback
 * has set the downloaded file as its path.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.media.MediaPlayer;
import android.widget.VideoView;

class VideoPlayListener implements MediaPlayer.OnPreparedListener{
    VideoDownloadCallback owner;
    VideoView videoView;

    VideoPlayListener(VideoDownloadCallback owner,VideoView videoView){
        this.owner=owner;
        this.videoView=videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.start();
    }
}
