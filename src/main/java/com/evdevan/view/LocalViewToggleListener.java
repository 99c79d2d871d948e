/*
 * On a click during an active call, either enlarges mainTexture or toggles the overlay. If
 * mainTexture is at the small height, it becomes display-width wide with a 4:3 height and is
 * shifted by computeTranslationY. previewTexture then takes the small previewParams, and the
 * preview and overlay views are raised above mainTexture, with timeLabel raised last and so on
 * top. Otherwise the controls, time label and picture view are shown with 4104 queued five seconds
 * later, or hidden with 4104 removed. Clicks before callActive is set are ignored.
 */
package com.evdevan.view;

import android.view.View;
import android.widget.FrameLayout;

class LocalViewToggleListener implements View.OnClickListener {
    final CallActivity activity;

    LocalViewToggleListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.callActive) {
            if (this.activity.mainTexture.getHeight() == this.activity.smallHeight) {
                // Width times 3 divided by 4 gives a 4:3 frame; a 1080-pixel-wide display yields
                // 1080 × 810.
                this.activity.mainTexture.setLayoutParams(new FrameLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), (this.activity.getWindowManager().getDefaultDisplay().getWidth() * 3) / 4));
                this.activity.mainTexture.setTranslationY(this.activity.computeTranslationY());
                this.activity.previewTexture.setLayoutParams(this.activity.previewParams);
                this.activity.rootLayout.bringChildToFront(this.activity.previewTexture);
                this.activity.rootLayout.bringChildToFront(this.activity.controlLayout);
                this.activity.rootLayout.bringChildToFront(this.activity.pictureView);
                this.activity.rootLayout.bringChildToFront(this.activity.timeLabel);
                this.activity.mainTexture.requestLayout();
                this.activity.previewTexture.requestLayout();
            } else if (this.activity.rootLayout != null && (this.activity.controlLayout.getVisibility() == View.INVISIBLE || this.activity.timeLabel.getVisibility() == View.INVISIBLE || this.activity.pictureView.getVisibility() == View.INVISIBLE)) {
                this.activity.controlLayout.setVisibility(View.VISIBLE);
                this.activity.timeLabel.setVisibility(View.VISIBLE);
                this.activity.pictureView.setVisibility(View.VISIBLE);
                this.activity.mainHandler.sendEmptyMessageDelayed(4104, 5000);
            } else {
                this.activity.controlLayout.setVisibility(View.INVISIBLE);
                this.activity.timeLabel.setVisibility(View.INVISIBLE);
                this.activity.pictureView.setVisibility(View.INVISIBLE);
                this.activity.mainHandler.removeMessages(4104);
            }
        }
    }
}
