/*
 * Handles the play button of a video page built by previewBasicAdapter: it either plays the item's
 * video at once or asks the adapter to fetch it. position is fixed when the page is built and
 * indexes adapter.items on each tap.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

//播放按钮点击事件
class PlayButtonListener implements View.OnClickListener {

    VideoView videoView;
    previewBasicAdapter adapter;
    int position;
    ProgressBar progressBar;

    PlayButtonListener(previewBasicAdapter adapter, int position, VideoView videoView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.position = position;
        this.videoView = videoView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // When hasSourcePath is true the video plays from getVideoPath. Otherwise loadImage is
        // asked to fetch the item.
        if (adapter.hasSourcePath(adapter.items.get(position))) {
            videoView.setVideoPath(adapter.getVideoPath(adapter.items.get(position)));
            // Playback starts in PreviewStartListener once the player is prepared.
            videoView.setOnPreparedListener(new PreviewStartListener(this));
        } else {
            adapter.loadImage(adapter.items.get(position), videoView, progressBar);
        }
    }
}
