/*
 * When the animation it listens to ends, sets the picture view to a circular crop of mainTexture's
 * current frame, captured at the picture view's size. It then queues message 4104 after eight
 * seconds, which CallHandler treats as hiding the overlay controls.
 */
package com.evdevan.view;

import android.view.animation.Animation;

class AvatarAnimationListener implements Animation.AnimationListener {
    final CallActivity activity;

    AvatarAnimationListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.pictureView.setImageDrawable(new CircleAvatarDrawable(this.activity.mainTexture.getBitmap(this.activity.pictureView.getWidth(), this.activity.pictureView.getHeight())));
        this.activity.mainHandler.sendEmptyMessageDelayed(4104, 8000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
