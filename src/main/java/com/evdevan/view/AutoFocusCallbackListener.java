/*
 * Cancels autofocus on the camera once a focus pass succeeds; an unsuccessful pass leaves the
 * camera as it is.
 */
package com.evdevan.view;

import android.hardware.Camera;

class AutoFocusCallbackListener implements Camera.AutoFocusCallback {
    final CameraSurfaceListener owner;

    AutoFocusCallbackListener(CameraSurfaceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            camera.cancelAutoFocus();
        }
    }
}
