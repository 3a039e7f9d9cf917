/*
 * Passes MediaRecorder errors to the owning VideoRecorder's listener as code 2, with the
 * MediaRecorder 'what' value in the message. It does nothing when no listener is set.
 */
package com.dortefen.recorder.controller;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener{
	
	final VideoRecorder owner;
    
    RecorderErrorListener(VideoRecorder recorder){
        this.owner = recorder;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (owner.listener != null) {
        	owner.listener.onError(2, "mediaRecorder errCode " + what);
        }
    }

}
