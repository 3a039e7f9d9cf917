/*
 * Wraps one queued runnable for SerialExecutor. The finally block schedules the next queued
 * runnable even when this one throws, so the queue keeps draining one at a time.
 */
package com.dortefen.loginsdk.model.task;

class SerialRunnable implements Runnable {
    final ConcurrentAsyncTask.SerialExecutor executor;
    final Runnable runnable;
    SerialRunnable(final ConcurrentAsyncTask.SerialExecutor executor ,final Runnable runnable){
        this.executor = executor;
        this.runnable = runnable;
    }
    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
