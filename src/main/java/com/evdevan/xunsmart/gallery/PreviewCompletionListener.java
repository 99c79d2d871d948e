package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;

import com.evdevan.xunsmart.utils.LogUtil;

class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final previewLocalActivity activity;

    PreviewCompletionListener(previewLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtil.error("xxxx local video has finished.");
    }
}
