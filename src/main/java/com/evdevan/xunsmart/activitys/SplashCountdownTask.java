/*
 * One countdown tick on the splash ad screen. Each run lowers countdownSeconds, sets the label,
 * then either cancels the timer and moves on at zero, or starts the timer again for the next tick.
 * Starting at 3, the runs leave 2 and then 1, and the third run reaches 0 and navigates.
 */
package com.evdevan.xunsmart.activitys;

class SplashCountdownTask implements Runnable {
    @Override
    public void run() {
        // When countdownTimer is null the tick does nothing, so no further navigation or restart
        // happens.
        if (activity.countdownTimer != null) {
            activity.countdownSeconds--;
            activity.closeTimerText.setText("跳过");
            activity.closeTimerText.invalidate();
            boolean mustJump = false;
            // Uses <= 0 rather than == 0, so a value already at or below zero also ends the
            // countdown.
            if (activity.countdownSeconds <= 0) {
                mustJump = true;
            }
            if (mustJump) {
                activity.cancelCountdown();
                activity.navigateNext();
            } else {
                // schedule the next tick
                activity.countdownTimer.start();
            }
        }
    }

    final SplashAdActivity activity;

    SplashCountdownTask(SplashAdActivity activity) {
        this.activity = activity;
    }
}
