package com.dortefen.loginsdk.model.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于线程池的异步任务封装，可单独取消尚在执行的任务
 * <p/>
 * <h2>Usage</h2>
 * <p>AsyncTasks should ideally be used for short operations (a few seconds at the most.)
 * If you need to keep threads running for long periods of time, you are strongly
 * encouraged you use the various {@code java.util.concurrent} classes such as
 * {@link Executor}.
 * <p/>
 * An asynchronous task is defined by a computation that runs on a background thread and
 * whose result is published on the UI thread. An asynchronous
 * task is defined by 3 generic types, called {@code Params}, {@code Progress}
 * and {@code Result},
 * and 4 steps, called {@code onPreExecute}, {@code doInBackground},
 * {@code onProgressUpdate} and {@code onPostExecute}.
 * <p/>
 * <h2>Threading rules</h2>
 * <p/>
 * There are a few threading rules that must be followed for this class to
 * work properly:
 * <p/>
 * <ul>
 * <li>The task instance must be created on the UI thread.
 * <li>{@link #execute} must be invoked on the UI thread.
 * <li>Do not call {@link #onPreExecute()}, {@link #doInBackground},
 * {@link #onProgressUpdate} manually.
 * <li>The task can be executed only once (an exception will be thrown if
 * a second execution is attempted.)
 * </ul>
 */
public abstract class ConcurrentAsyncTask<Params, Progress, Result> {

    private static final String LOG_TAG = "AsyncTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = 15;

    private static final int MAXIMUM_POOL_SIZE = 128;

    private static final int KEEP_ALIVE_SECONDS = 1;

    private static final ThreadFactory THREAD_FACTORY = new NamedThreadFactory();

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);

    /**
     * Shared pool with 15 core threads and at most 128. Idle threads beyond the core die after 1
     * second. The queue holds 128 entries, and extra threads start only once it is full. With 128
     * threads busy and 128 queued, the oldest queued entry is silently dropped to admit the new
     * one, and a dropped task never runs or calls back.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Runs submitted runnables one at a time, in submission order, on THREAD_POOL_EXECUTOR.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 0x1;

    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Bound to the main looper, so onPostExecute, onCancelled and onProgressUpdate always run on
     * the main thread.
     */
    private static final InternalHandler MAIN_HANDLER = new InternalHandler(Looper.getMainLooper());

    /**
     * volatile so a setDefaultExecutor call is seen by execute on any thread.
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    private final WorkerCallable<Params, Result> worker;

    private final FutureTask<Result> future;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Set as soon as doInBackground starts. postResultIfNotCancelled checks it so only one result
     * is posted: either from the worker, or from done() when the worker never ran.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    @SuppressWarnings("unchecked")
    static Object dispatchResult(ConcurrentAsyncTask task, Object result) {
        return task.postResult(result);
    }

    @SuppressWarnings("unchecked")
    static void dispatchResultIfNotCancelled(ConcurrentAsyncTask task, Object result) {
        task.postResultIfNotCancelled(result);
    }

    /**
     * Touching a static member forces class initialisation, which creates the pools and the
     * main-thread handler before the first task.
     */
    public static void initHandler() {
        MAIN_HANDLER.getLooper();
    }

    /**
     * Applies to every later execute and executeRunnable call. executeOnExecutor with an explicit
     * executor is unaffected.
     */
    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    public ConcurrentAsyncTask() {
        worker = new DoInBackgroundCallable(this);
        future = new TaskFutureTask(this, worker);
    }

    /**
     * Called only from done(). It posts only when the worker never ran, for example when cancelled
     * before start, so onCancelled still fires once.
     */
    private void postResultIfNotCancelled(Result result) {
        if (!taskInvoked.get())
            postResult(result);
    }

    private Result postResult(Result result) {
        // The result is wrapped with its task because one static handler serves all tasks.
        Message message = MAIN_HANDLER.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelledNoResult();
    }

    protected void onCancelledNoResult() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set before cancelling the future so finish() picks onCancelled over
     * onPostExecute. It stays set even when future.cancel returns false because the future already
     * completed.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result getWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final ConcurrentAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Status is checked and set without locking, and onPreExecute runs synchronously before
     * queuing, so call this from the main thread. A second call throws IllegalStateException.
     */
    public final ConcurrentAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        // Params are stored before submission, and handing the future to the executor makes them
        // visible to the worker thread.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    /**
     * Runs a plain runnable on the current default executor, outside any task lifecycle or
     * callbacks.
     */
    public static void executeRunnable(Runnable runnable) {
        ConcurrentAsyncTask.sDefaultExecutor.execute(runnable);
    }

    /**
     * Dropped once cancel has been called. Otherwise onProgressUpdate runs later on the main
     * thread.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            MAIN_HANDLER.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread. Status becomes FINISHED only after the callback returns, so code
     * inside onPostExecute still sees RUNNING.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {

        public InternalHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("rawtypes")
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    private static class AsyncTaskResult<Data> {
        final ConcurrentAsyncTask task;
        final Data[] data;

        AsyncTaskResult(ConcurrentAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Keeps at most one runnable inside THREAD_POOL_EXECUTOR at a time. Each wrapped runnable
     * calls scheduleNext when it ends, even if it throws.
     */
    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new SerialRunnable(this, r));
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Leaves active null when the deque is empty, so the next execute starts the chain
            // again.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
