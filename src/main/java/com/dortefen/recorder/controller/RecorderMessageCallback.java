/*
 * Handler callback that handles no message itself; returning false leaves every message to the
 * Handler's own handleMessage.
 */
package com.dortefen.recorder.controller;

import android.os.Handler;
import android.os.Message;

class RecorderMessageCallback implements Handler.Callback {
    final SessionRecorder owner;

    RecorderMessageCallback(SessionRecorder controller) { owner = controller; }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
