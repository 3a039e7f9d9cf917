/*
 * Idle callback that asks LogWriter to flush pending lines when its looper's queue goes idle.
 */
package com.dortefen.loginsdk.log;

import static com.dortefen.loginsdk.log.SdkLogger.TAG;

import android.os.MessageQueue;
import android.util.Log;

/**
 * Android系统空闲状态监听
 *
 */
class IdleFlusher implements MessageQueue.IdleHandler {

    final LogWriter owner;

    IdleFlusher(LogWriter owner) {
        this.owner = owner;
    }

    @Override
    public boolean queueIdle() {
        Log.d(TAG, "active save action for idle");

        owner.flushPending();

        // Returning false removes it after this one call, until registerIdleHandler adds it again.
        return false;
    }
}
