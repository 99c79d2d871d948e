/*
 * Encodes each camera preview frame into the shared frameBuffer and sends it over the call
 * session. This happens only while the call is active, calling is allowed and the session is
 * connected.
 */
package com.evdevan.view;

import android.hardware.Camera;

class PreviewFrameListener implements Camera.PreviewCallback {
    final CallActivity activity;

    PreviewFrameListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.activity.callActive && this.activity.canCall && this.activity.callSession.isConnected()) {
            int framelen = this.activity.streamController.encodeFrame(data, this.activity.frameBuffer);
            if (framelen > 0) {
                // Copies out exactly the framelen encoded bytes, since frameBuffer may be longer;
                // a length of zero or less sends nothing.
                byte[] srcframe = new byte[framelen];
                System.arraycopy(this.activity.frameBuffer, 0, srcframe, 0, framelen);
                this.activity.callSession.sendVideoFrame(srcframe);
            }
        }
    }
}
