/*
 * Runnable on LogWriter's executor that rotates the log file, then drains the owner's pending
 * lines into it and closes the writer.
 */
package com.dortefen.loginsdk.log;

import static com.dortefen.loginsdk.log.SdkLogger.TAG;

import android.util.Log;

/**
 * 写入日志任务
 *
 */
class FlushTask implements Runnable {

    final LogWriter owner;

    FlushTask(LogWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            LogFile log = new LogFile(owner.folderName);
            log.rotateLogFile();
            if (log.ensureWriter() == true) {
                // Polls until the deque is empty, so lines added meanwhile on the message thread
                // are written in the same pass.
                while (!owner.pendingLines.isEmpty()) {
                    final String line = owner.pendingLines.poll();
                    log.write(line);
                }

                log.close();
            }
        } catch (Throwable t) {
            Log.e(TAG, "write log failed", t);
        }
    }
}
