package com.evdevan.xunsmart.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once on the main thread after a delay. The task re-arms it with start() for the
 * next tick; cancel() drops a pending run.
 */
public class DelayedTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final Runnable task;
    private boolean pending;

    public DelayedTask(long delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            pending = false;
            task.run();
        }
    };

    /**
     * Posts the task, replacing a run still pending.
     */
    public void start() {
        handler.removeCallbacks(runner);
        pending = true;
        handler.postDelayed(runner, delayMillis);
    }

    /**
     * Posts the task only when no run is pending.
     */
    public void scheduleIfIdle() {
        if (!pending) {
            start();
        }
    }

    public void cancel() {
        handler.removeCallbacks(runner);
        pending = false;
    }
}
