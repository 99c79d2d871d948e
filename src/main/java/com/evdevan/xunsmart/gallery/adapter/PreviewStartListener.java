/*
 * Starts the owning PlayButtonListener's VideoView once its media player is prepared.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.media.MediaPlayer;

class PreviewStartListener implements MediaPlayer.OnPreparedListener{

    PlayButtonListener owner;

    PreviewStartListener(PlayButtonListener owner){
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        owner.videoView.start();
    }
}
