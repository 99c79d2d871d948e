package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;

class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    final previewLocalActivity activity;

    PreviewPreparedListener(previewLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
