/*
 * Runnable that calls uploadCustomData on the given FirstSetOtherRelationshipSet; whoever posts or
 * starts it chooses the thread.
 */
package com.evdevan.xunsmart.activitys;

class FirstSetRelationshipRunnable implements Runnable {
    final FirstSetOtherRelationshipSet activity;

    FirstSetRelationshipRunnable(FirstSetOtherRelationshipSet activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.uploadCustomData();
    }
}
