/*
 * Positive-button handler of the switch-to-voice dialog. It removes both texture views, the
 * camera-switch and screenshot buttons and the picture view, and makes the controls and time label
 * visible. It then pauses video on the call session and on the video stream when each exists.
 */
package com.evdevan.view;

import android.content.DialogInterface;
import android.view.View;

class SwitchVoiceConfirmListener implements DialogInterface.OnClickListener {
    final CallHandler handler;

    SwitchVoiceConfirmListener(CallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no root layout, nothing is removed and video is not paused either.
        if (this.handler.activity.rootLayout != null) {
            this.handler.activity.rootLayout.removeView(this.handler.activity.mainTexture);
            this.handler.activity.rootLayout.removeView(this.handler.activity.previewTexture);
            this.handler.activity.controlLayout.removeView(this.handler.activity.switchCameraButton);
            this.handler.activity.controlLayout.removeView(this.handler.activity.shotButton);
            this.handler.activity.rootLayout.removeView(this.handler.activity.pictureView);
            this.handler.activity.controlLayout.setVisibility(View.VISIBLE);
            this.handler.activity.timeLabel.setVisibility(View.VISIBLE);
            this.handler.activity.rootLayout.requestLayout();
            if (this.handler.activity.callSession != null) {
                this.handler.activity.callSession.setVideoPaused(true);
            }
            if (this.handler.activity.videoStream != null) {
                this.handler.activity.videoStream.setVideoPaused(true);
            }
        }
    }
}
