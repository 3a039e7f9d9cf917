/*
 * Runs submitted Runnables one at a time, in submission order, on a single background thread owned
 * by a lazily created singleton.
 */
package com.android.gmacs.downloader.resumable;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库
 */
public class DBHandler {
    private ThreadPoolExecutor executor = null;

    private DBHandler() {
        // The queue is unbounded, so execute never rejects a task. The idle thread ends after 10
        // seconds and a new one starts on the next submit.
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static DBHandler getInstance() {
        return DBHandlerHolder.instance;
    }

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class DBHandlerHolder {
        public static DBHandler instance = new DBHandler();
    }
}
