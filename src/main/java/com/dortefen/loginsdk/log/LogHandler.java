/*
 * Handler on LogWriter's message thread that turns message codes into LogWriter calls: 1 queues a
 * line, 2 registers the idle flusher on this thread, 3 starts clearing logs.
 */
package com.dortefen.loginsdk.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogHandler extends Handler {

    final LogWriter owner;

    LogHandler(LogWriter owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Codes match LogWriter's MSG_WRITE, MSG_INIT and MSG_CLEAR; any other code is ignored.
        switch (msg.what) {
            case 1: // write
                owner.enqueue(msg.obj.toString());
                break;
            case 2: // init
                owner.registerIdleHandler();
                break;
            case 3: // clear
                owner.clearOldLogs();
                break;
        }
    }

}
