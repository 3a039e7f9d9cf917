/*
 * Creates a MediaRecorder set to microphone input and AMR narrowband output. It stores the
 * recorder with a new Timer in the record context and marks it not recording; StartRecordFunction
 * needs both. Errors are printed and null is returned.
 */
package com.dortefen.bangbang.extention.record;

import android.media.MediaRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Timer;

public class RecordInitFunction implements FREFunction{
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		RecordExtensionContext myContext = (RecordExtensionContext) context;
		try {
			// MediaRecorder requires the source to be set before the format, and the format before
			// the encoder.
			MediaRecorder mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			myContext.recorder = mRecorder;
			myContext.isRecording = false;
			myContext.timer = new Timer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
