/*
 * Runs a task's doInBackground at background thread priority and posts its result to the main
 * thread.
 */
package com.dortefen.loginsdk.model.task;

import android.os.Process;

class DoInBackgroundCallable<Params, Result> extends ConcurrentAsyncTask.WorkerCallable<Params, Result> {
    final ConcurrentAsyncTask task;
    DoInBackgroundCallable(ConcurrentAsyncTask task){
        this.task = task;
    }
    @Override
    public Result call() throws Exception {
        // Set before the work so that TaskFutureTask.done skips its own post, and the result
        // reaches the main thread exactly once.
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return (Result) ConcurrentAsyncTask.dispatchResult(task, task.doInBackground(params));

    }
}
