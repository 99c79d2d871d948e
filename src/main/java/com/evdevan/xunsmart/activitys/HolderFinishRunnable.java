/*
 * A Runnable that reads the call screen receiver's activity field at run time, then finishes that
 * activity.
 */
package com.evdevan.xunsmart.activitys;

class HolderFinishRunnable implements Runnable {
    final CallScreenReceiver holder ;
    HolderFinishRunnable(CallScreenReceiver holder){
        this.holder = holder;
    }

    @Override
    public void run(){
        holder.activity.finish();
    }
}
