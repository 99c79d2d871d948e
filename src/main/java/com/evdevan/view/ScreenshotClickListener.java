/*
 * On a click while the call is active and the session connected, saves mainTexture's current frame
 * as a snapshot and runs the translate-and-scale animation on that view. It then shows a saved
 * notice and broadcasts a screenshot statistics event.
 */
package com.evdevan.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.resources.StringRes;

class ScreenshotClickListener implements View.OnClickListener {
    final CallActivity activity;

    ScreenshotClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.callActive && this.activity.callSession.isConnected()) {
            // Cancels any pending 4104 so the overlay is not hidden during the animation;
            // AvatarAnimationListener queues it again when an animation ends.
            this.activity.mainHandler.removeMessages(4104);
            this.activity.saveSnapshot(this.activity.mainTexture.getBitmap(), true);
            this.activity.TransAndScaleAnimation(this.activity.mainTexture);
            Toast toast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(StringRes.screenshot_saved), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.activity.sendBroadcast(new Intent("com.evdevan.xunsmart.action.statis.videocall.screenshot"));
        }
    }
}
