package com.evdevan.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Active calls only: swaps the video views, or toggles the overlay controls.
 */
class PreviewToggleListener implements View.OnClickListener {
    final CallActivity activity;

    PreviewToggleListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.callActive) {
            // Preview is currently small: enlarge it to full width at 4:3, e.g. 720 px wide gives
            // 540 px high.
            if (this.activity.previewTexture.getHeight() == this.activity.smallHeight) {
                this.activity.previewTexture.setLayoutParams(new FrameLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), (this.activity.getWindowManager().getDefaultDisplay().getWidth() * 3) / 4));
                // Main view takes the small layout and loses its offset.
                this.activity.mainTexture.setLayoutParams(this.activity.previewParams);
                this.activity.mainTexture.setTranslationY(0.0f);
                this.activity.rootLayout.bringChildToFront(this.activity.mainTexture);
                // Re-stacks the controls, picture and time above the videos after the swap.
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
                // Hidden manually, so the pending auto-hide is cancelled.
                this.activity.mainHandler.removeMessages(4104);
            }
        }
    }
}
