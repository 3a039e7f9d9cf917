package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * A logger that forwards user custom logger and logs logs to sdcard.
 * 
 * 
 */
public class ForwardingLogger implements Clearable, ILogger {

    /**
     * Every message also goes to the file writer, even when the delegate throws.
     */
    private LogWriter writer;
    /**
     * Must not be null: each call goes to it first, and a null delegate only ends up caught and
     * logged.
     */
    private ILogger delegate;

    public ForwardingLogger(String folderName, ILogger logger) {
        writer = new LogWriter(folderName);

        this.delegate = logger;
    }

    @Override
    public void setTag(String tag) {
        try {
            delegate.setTag(tag);
        } catch (Throwable t) {
            // just skip, delegate log can not influence stability of our log
            Log.e("Log", "custom log failed", t);
        }
    }

    @Override
    public void log(String message) {
        try {
            delegate.log(message);
        } catch (Throwable t) {
            // just skip, delegate log can not influence stability of our log
            Log.e("Log", "custom log failed", t);
        }

        writer.write(message);
    }

    @Override
    public void log(String message, Throwable throwable) {
        try {
            delegate.log(message, throwable);
        } catch (Throwable t) {
            // just skip, delegate log can not influence stability of our log
            Log.e("Log", "custom log failed", t);
        }

        writer.writeError(message, throwable);
    }

    @Override
    public void clear() {
        // Asynchronous: deletion runs later on the IO thread.
        writer.requestClear();
    }
}
