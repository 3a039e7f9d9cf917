package com.dortefen.loginsdk.utils.authlogin;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the account service's background tasks one after another, off the main thread.
 */
public class AuthTaskExecutor implements Executor {
    private static final AuthTaskExecutor INSTANCE = new AuthTaskExecutor();
    /**
     * A single thread serves all tasks, so they run in the order they were given and never
     * overlap. This class never shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AuthTaskExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
