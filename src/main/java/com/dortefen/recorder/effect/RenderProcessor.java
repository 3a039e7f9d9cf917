package com.dortefen.recorder.effect;

import android.os.Handler;
import android.os.HandlerThread;

/** The thread that the video processing runs on. */
public class RenderProcessor {
    private final HandlerThread thread;

    public RenderProcessor(String name) {
        thread = new HandlerThread(name);
        thread.start();
    }

    public void post(Runnable task) {
        // A new Handler each time, but all on one looper, so tasks run one at a time in posting
        // order.
        new Handler(thread.getLooper()).post(task);
    }

    public void release() {
        // quitSafely runs the tasks already due and then stops; later posts never run.
        thread.quitSafely();
    }
}
