/*
 * Buffers log lines and writes them to disk off the caller's thread. write and requestClear post
 * messages to a dedicated message thread, where lines are timestamped into pendingLines and a
 * FlushTask goes to a single-thread executor once more than ten wait or when a looper goes idle.
 * The executor drains the deque into LogFile, so file work never runs on the message thread. After
 * stop, enqueue, flushPending and clearOldLogs do nothing.
 */
package com.dortefen.loginsdk.log;

import static com.dortefen.loginsdk.log.SdkLogger.TAG;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class LogWriter {

    private static final int MSG_WRITE = 1;
    private static final int MSG_INIT = 2;
    private static final int MSG_CLEAR = 3;

    /**
     * Flush threshold: the eleventh pending line triggers a flush.
     */
    private static final int MAX_PENDING_SIZE = 10;
    private boolean stopped = false;

    private LogFormatter formatter = new LogFormatter();
    private ExecutorService executor;
    private MessageQueue.IdleHandler idleHandler;
    private Handler handler;

    /**
     * Concurrent deque filled on the message thread and drained by FlushTask on the executor.
     */
    LinkedBlockingDeque<String> pendingLines = new LinkedBlockingDeque<String>();
    String folderName;

    public LogWriter(String folderName) {
        idleHandler = new IdleFlusher(this);
        executor = Executors.newSingleThreadExecutor(new LogThreadFactory(this));

        this.folderName = folderName;

        HandlerThread messageThread = new HandlerThread("LoginSDK-LogThread-Message",
                Process.THREAD_PRIORITY_BACKGROUND);
        messageThread.start();

        handler = new LogHandler(this, messageThread.getLooper());
        // Registers on the constructing thread's looper, if it has one; the MSG_INIT message then
        // registers it on the message thread too.
        registerIdleHandler();
        handler.obtainMessage(MSG_INIT).sendToTarget();
    }

    final void registerIdleHandler() {
        Log.d(TAG, "set idle handler for log");
        if (Looper.myLooper() == null || Looper.myQueue() == null) {
            Log.i(TAG, "skip for none-looper thread");
            return;
        }

        // Removing first keeps the handler from being added twice to the same queue.
        Looper.myQueue().removeIdleHandler(idleHandler);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    final void enqueue(String message) {
        if (stopped) {
            return;
        }

        final String record = formatter.format(System.currentTimeMillis(), message);
        pendingLines.add(record);
        if (pendingLines.size() > MAX_PENDING_SIZE) {
            flushPending();
        }
    }

    final void flushPending() {
        if (stopped) {
            Log.d(TAG, "LogWriter has stopped, skip save action");
            return;
        }

        executor.execute(new FlushTask(this));
    }

    final void clearOldLogs() {
        if (stopped) {
            return;
        }

        executor.execute(new ClearTask(this));
    }

    public void write(String message) {
        handler.obtainMessage(MSG_WRITE, message).sendToTarget();
    }

    public void requestClear() {
        handler.obtainMessage(MSG_CLEAR).sendToTarget();
    }

    /**
     * Appends the throwable's stack trace after a newline so message and trace are stored as one
     * record.
     */
    public void writeError(String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("\n");
        sb.append(Log.getStackTraceString(throwable));

        write(sb.toString());
    }

    public void stop() {
        Log.d(TAG, "stop LogWriter, release resources");

        try {
            // Set first so work that reaches enqueue, flushPending or clearOldLogs after this
            // point is dropped.
            stopped = true;
            handler.getLooper().quit();
    	    executor.shutdownNow();
            pendingLines.clear();
        } catch (Throwable t) {
            Log.e(TAG, "stop log failed", t);
        }
    }

}
