/*
 * Small AsyncTask-like base: doInBackground runs on a new Thread through AsyncTaskWorker, and the
 * result comes back on the main looper through AsyncTaskPostRunnable. execute will not start while
 * a run is active, and cancel sends the result to onCancelled instead of onPostExecute.
 */
package com.evdevan.xunsmart.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class MioAsyncTask<TParams, TProgress, TResult>
{
    TParams[] params;
    /**
     * Bound to the main looper, so results arrive on the main thread whichever thread called
     * execute.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by a successful cancel; nothing here clears it, so later runs of the same instance also
     * end in onCancelled.
     */
    volatile boolean cancelled = false;
    volatile boolean running = false;
    Thread thread = null;
    TResult result = null;
    private TProgress[] progress = null;

    protected abstract TResult doInBackground(TParams... tParams);

    public final void execute(TParams... tParams)
    {
        // A new run starts only when none is active; running is cleared by AsyncTaskPostRunnable
        // on the main thread. onPreExecute runs on the calling thread before the worker starts.
        if (!this.running || this.thread == null) {
            onPreExecute();
            this.params = tParams;
            AsyncTaskWorker asyncTaskWorker = new AsyncTaskWorker(this);
            this.running = true;
            this.thread = new Thread(asyncTaskWorker);
            this.thread.start();
            return;
        }
        LogUtil.info("mioAsynTask already running.... thread_id=" + this.thread.getId());
    }

    public final boolean cancel(boolean z)
    {
        // Returns false with no thread yet, with z false, or when already cancelled. The interrupt
        // only signals the worker, and doInBackground keeps running unless it reacts to it.
        if (this.thread == null || !z || this.cancelled) {
            return false;
        }
        this.cancelled = z;
        this.thread.interrupt();
        return true;
    }

    protected void onPreExecute() {
    }

    protected void onCancelled() {
    }

    protected void onPostExecute(TResult tResult) {
    }
}
