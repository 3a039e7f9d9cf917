/*
 * Helpers that cancel either this package's ConcurrentAsyncTask or the platform AsyncTask,
 * ignoring null or finished tasks. The one-argument forms pass true, so a running task's thread
 * may be interrupted.
 */
package com.dortefen.loginsdk.model.task;

import android.os.AsyncTask;

public class TaskRunner {
    public final static void cancel(ConcurrentAsyncTask<?, ?, ?> task ) {
        cancel(task,true);
    }
    public final static void cancel(ConcurrentAsyncTask<?, ?, ?> task , boolean interrupt) {
        if(task != null && task.getStatus() != ConcurrentAsyncTask.Status.FINISHED) {
            task.cancel(interrupt);
        }
    }
    
    public final static void cancel(AsyncTask<?, ?, ?> task) {
        cancel(task,true);
    }
    public final static void cancel(AsyncTask<?, ?, ?> task , boolean interrupt) {
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(interrupt);
        }
    }
}
