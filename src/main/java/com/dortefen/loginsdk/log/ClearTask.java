/*
 * Runnable run on LogWriter's executor that deletes the whole log folder named by its owner,
 * logging any failure instead of throwing it.
 */
package com.dortefen.loginsdk.log;

import static com.dortefen.loginsdk.log.SdkLogger.TAG;

import android.util.Log;

class ClearTask implements Runnable {

    final LogWriter owner;

    ClearTask(LogWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            LogFile log = new LogFile(owner.folderName);
            log.deleteLogFolder();
        } catch (Throwable t) {
            Log.e(TAG, "clear log failed", t);
        }
    }
}
