package org.wrtc.relinker;

import android.content.Context;

/**
 * Stand-in for the call engine's native library loader (org.wrtc.relinker): the stand-in engine
 * is plain Java, so there is no library to load and loading succeeds.
 */
public class ReLinker {
    public interface Logger {
        void log(String message);
    }

    public interface LoadListener {
        void success();

        void failure(String message, Throwable t);
    }

    private final Logger logger;

    private ReLinker(Logger logger) {
        this.logger = logger;
    }

    public static ReLinker log(Logger logger) {
        return new ReLinker(logger);
    }

    public void loadLibrary(Context context, String library, String version, LoadListener listener) {
        if (logger != null) logger.log("stand-in engine, nothing to load for " + library + " " + version);
        // Succeeds at once here; ReLinker loads asynchronously.
        listener.success();
    }
}
