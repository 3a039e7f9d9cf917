/*
 * Handles the retry button of the audio-error dialog: it reports the click to WmdaAgent, then
 * restarts the owner's session processing.
 */
package com.dortefen.recorder.controller;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class RetryClickListener implements DialogInterface.OnClickListener {
    final RecorderController owner;

    RetryClickListener(RecorderController recorderController) {
        this.owner = recorderController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        owner.sessionRecorder.startProcessing();
    }

}
