/*
 * Delivers a finished MioAsyncTask on the main thread: onCancelled if it was cancelled, otherwise
 * onPostExecute with its stored result.
 */
package com.evdevan.xunsmart.utils;

class AsyncTaskPostRunnable implements Runnable
{
    final AsyncTaskWorker worker;

    AsyncTaskPostRunnable(AsyncTaskWorker asyncTaskWorker) {
        this.worker = asyncTaskWorker;
    }

    public void run() {
        // Cleared before the callbacks so that one of them may call execute again on the same
        // task.
        this.worker.task.running = false;
        this.worker.task.thread = null;
        if (this.worker.task.cancelled) {
            this.worker.task.onCancelled();
        } else {
            this.worker.task.onPostExecute(this.worker.task.result);
        }
    }
}
