package com.evdevan.xunsmart.gallery;

import android.media.MediaPlayer;

import com.evdevan.xunsmart.utils.LogUtil;

class PreviewErrorListener implements MediaPlayer.OnErrorListener {
    final previewLocalActivity activity;

    PreviewErrorListener(previewLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        LogUtil.error("xxxx local video error what=" + what + " extra=" + extra);
        return false;
    }
}
