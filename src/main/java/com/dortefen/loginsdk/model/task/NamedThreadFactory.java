/*
 * Creates pool threads named "LoginSDK AsyncTask #n". The atomic counter gives n from 1 upward,
 * distinct even when threads are created concurrently.
 */
package com.dortefen.loginsdk.model.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "LoginSDK" +" AsyncTask #" + threadNumber.getAndIncrement());
        return thread;
    }
}
