package com.common.gmacs.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background tasks one after another. */
class GmacsTaskHandler {
    private static final GmacsTaskHandler instance = new GmacsTaskHandler();
    /**
     * One thread, so tasks run in submission order and never overlap; a blocking task delays all
     * later ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    static GmacsTaskHandler getInstance() {
        return instance;
    }

    void execute(Runnable task) {
        executor.execute(task);
    }
}
