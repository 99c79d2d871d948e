/*
 * Rewinds a MediaPlayer to position 0 when playback completes, so the next start plays the clip
 * for MipcaActivityCapture from the beginning.
 */
package com.evdevan.xunsmart.activitys;

import android.media.MediaPlayer;

/**
 * MipcaCompletionListener - 播放结束后把 MediaPlayer 倒回开头。
 */
class MipcaCompletionListener implements MediaPlayer.OnCompletionListener {

	final MipcaActivityCapture capture;

	MipcaCompletionListener(MipcaActivityCapture capture) {
		this.capture = capture;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
