/*
 * Creates the named thread behind LogWriter's single-thread executor, at Java priority 8 on the 1
 * to 10 scale, above the default 5.
 */
package com.dortefen.loginsdk.log;

import java.util.concurrent.ThreadFactory;

class LogThreadFactory implements ThreadFactory {

    final LogWriter owner;

    LogThreadFactory(LogWriter owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "LoginSDK-LogThread-IO");
        thread.setPriority(8);

        return thread;
    }
}
