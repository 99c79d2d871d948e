/*
 * Base loop for a worker: run() calls doInitial() once, repeats doRepeatWork() while mIsRunning is
 * set, then calls doRelease(). The stop methods clear the flag. A stop that arrives before run()
 * starts is remembered, and run() then returns without initializing.
 */
package com.xiaomi.audioprocess;

public abstract class WorkThread implements Runnable{

    protected volatile boolean mIsRunning= false;

    /**
     * Set when a stop arrives before run() has started; guarded by this.
     */
    private boolean mStopPending = false;

    public boolean isRunning(){
        return mIsRunning;
    }

    @Override
    public void run() {
        // Checking mStopPending and setting mIsRunning under the same lock as the stop methods
        // means a stop cannot be lost in between.
        synchronized (this) {
            if (mStopPending) {
                mStopPending = false;
                return;
            }
            mIsRunning =true;
        }

        doInitial();

        while( mIsRunning){
            try {
                // Its return value is ignored, and any Throwable it throws is swallowed, so the
                // loop goes on until a stop.
                doRepeatWork();
            }catch (Throwable e){

            }

        }
        doRelease();
    }

    /**
     * Only clears the flag and returns without waiting for the loop to finish, exactly like
     * stopThreadAsyn.
     */
    public synchronized  void stopThreadSyn(){
        if(!mIsRunning) {
            mStopPending = true;
            return;
        }
        mIsRunning =false;

    }
    /**
     * 不会阻塞当前调用方法的线程，会立即返回
     * 若想知道工作线程状态，调用isRunning()方法
     */
    public synchronized  void stopThreadAsyn(){
        if(!mIsRunning) {
            mStopPending = true;
            return;
        }
        mIsRunning =false;
    }

    /**
     * 所有的初始化操作
     */
    protected abstract void doInitial();

    /**
     * 重复执行的工作
     */
    protected abstract int doRepeatWork() throws InterruptedException;

    /**
     * 释放资源
     */
    protected abstract void doRelease();

}
