/*
 * Defers AccountManagerActivity.saveCroppedImage until the runnable is run, keeping the intent
 * captured at construction so the same intent reaches it.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;

class AccountIntentRunnable implements Runnable {
    final AccountManagerActivity activity;
    final Intent intent;

    AccountIntentRunnable(AccountManagerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.saveCroppedImage(intent);
    }
}
