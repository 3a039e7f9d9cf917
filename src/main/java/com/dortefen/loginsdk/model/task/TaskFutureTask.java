/*
 * FutureTask around a task's worker that, on completion, posts a result to the main thread only
 * when the worker never started, so each task still finishes.
 */
package com.dortefen.loginsdk.model.task;

import com.dortefen.loginsdk.log.SdkLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFutureTask<Result> extends FutureTask<Result> {
    final ConcurrentAsyncTask task;
    @SuppressWarnings("unchecked")
    TaskFutureTask(ConcurrentAsyncTask task,Callable callable){
        super(callable);
        this.task = task;
    }
    @Override
    protected void done() {
        try {
            // get() does not block inside done. If call already ran, taskInvoked is set and
            // nothing is posted twice.
            ConcurrentAsyncTask.dispatchResultIfNotCancelled(task, get());
        } catch (InterruptedException e) {
            SdkLogger.logThrowable("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // Cancelled before call ran: posting null still drives finish, which then calls
            // onCancelled(null).
            ConcurrentAsyncTask.dispatchResultIfNotCancelled(task, null);
        }
    }
}
