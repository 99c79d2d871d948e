/*
 * Background body of a MioAsyncTask: runs doInBackground with the stored params on the new thread,
 * then posts an AsyncTaskPostRunnable to the task's main-thread handler.
 */
package com.evdevan.xunsmart.utils;

import android.os.Looper;

class AsyncTaskWorker implements Runnable
{
    final MioAsyncTask task;

    AsyncTaskWorker(MioAsyncTask mioAsyncTask)
    {
        this.task = mioAsyncTask;
    }

    public void run()
    {
        // Gives the new worker thread a Looper so doInBackground can create Handlers; loop is
        // never called.
        Looper.prepare();
        this.task.result = null;
        try {
            this.task.result = this.task.doInBackground(this.task.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.task.handler != null) {
            this.task.handler.post(new AsyncTaskPostRunnable(this));
        }
    }
}
