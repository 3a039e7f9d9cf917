/*
 * Runs tasks through one shared executor that keeps at most eight runners active. Each submitted
 * Task is wrapped in a TaskRunner that reports its state back here. Starts beyond the limit wait
 * in a pending queue. When a runner reports CANCEL or COMPLETE, it leaves the running set and the
 * oldest pending runner is started. The queues and pool are static and shared by the whole
 * process.
 */
package com.telnetor.sdk.task;

import com.telnetor.sdk.callback.TaskListener;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements TaskListener {

    private static TaskExecutor instance;

    private static LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue();
    private static LinkedBlockingQueue<TaskRunner> pendingTasks = new LinkedBlockingQueue();
    private static LinkedBlockingQueue<TaskRunner> runningTasks = new LinkedBlockingQueue(8);

    /**
     * Core size eight, maximum 200, idle threads kept for ten seconds; because the work queue is
     * unbounded, the pool does not grow past its core threads.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            8, 200, 10, TimeUnit.SECONDS, workQueue);

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskExecutor() {

    }

    @Override
    public void onStateChanged(int state, Object sender, HashMap extra) {
        if (state == TaskState.CANCEL.ordinal()) {
            onTaskFinished((TaskRunner) sender);
        } else if (state == TaskState.COMPLETE.ordinal()) {
            onTaskFinished((TaskRunner) sender);
        }
    }

    public void execute(TaskRunner task) {
        executeOn(threadPool, task);
    }

    public void submit(String name, Task task) {
        execute(new TaskRunner(name, task, this));
    }

    public void executeOn(Executor executor, TaskRunner task) {
        // At most eight tasks run at once; further ones wait until a running one finishes.
        if (TaskExecutor.runningTasks.size() == 8) {
            TaskExecutor.pendingTasks.offer(task);
        } else {
            TaskExecutor.runningTasks.offer(task);
            if (executor != null) {
                // The runner is passed as its own AsyncTask parameter, which doInBackground does
                // not use.
                task.executeOnExecutor(executor, task);
            } else {
                task.executeOnExecutor(TaskExecutor.threadPool, task);
            }
        }
    }

    protected void scheduleNext() {
        TaskRunner task = pendingTasks.poll();
        if (task != null) {
            execute(task);
        }
    }

    protected void onTaskFinished(TaskRunner task) {
        if (runningTasks.contains(task)) {
            runningTasks.remove(task);
        }
        scheduleNext();
    }
}
