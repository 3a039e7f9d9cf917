/*
 * Stops the amplitude events by cancelling the timer, then stops and releases the recorder. Both
 * fields become null, so the init function must run again before the next start.
 */
package com.dortefen.bangbang.extention.record;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopRecordFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		RecordExtensionContext myContext = (RecordExtensionContext) context;
		if (myContext.timer != null) {
			myContext.timer.cancel();
			myContext.timer = null;
		}
		if (myContext.recorder != null) {
			try {
				myContext.recorder.stop();
			} catch (RuntimeException e) {
				// No valid data was recorded; the recorder is still released below.
			}
			myContext.recorder.release();
			myContext.recorder = null;
		}
		myContext.isRecording = false;
		return null;
	}

}
