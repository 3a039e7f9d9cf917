package com.dortefen.loginsdk.log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * A logger that writes to the log files alone; the given logger only takes the tag.
 */
public class FileLogger implements Clearable, ILogger {
    private final LogWriter writer;
    private final ILogger delegate;

    public FileLogger(String folderName, ILogger logger) {
        writer = new LogWriter(folderName);
        delegate = logger;
    }

    @Override
    public void setTag(String tag) {
        // Only the tag reaches the given logger; messages go to the files alone.
        delegate.setTag(tag);
    }

    @Override
    public void log(String message) {
        writer.write(message);
    }

    @Override
    public void log(String message, Throwable throwable) {
        writer.writeError(message, throwable);
    }

    @Override
    public void clear() {
        // Asks the writer to clear; when the files are removed is up to the writer.
        writer.requestClear();
    }
}
