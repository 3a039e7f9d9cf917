/*
 * Starts recording to a file under external storage and reports the peak amplitude every 200 ms as
 * status events. It returns 1 on start, -1 on failure, and 0 when the recorder or timer has not
 * been set up.
 */
package com.dortefen.bangbang.extention.record;

import android.os.Environment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.util.TimerTask;

public class StartRecordFunction implements FREFunction {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		final RecordExtensionContext myContext = (RecordExtensionContext) context;
		// If the arguments cannot be read, these empty defaults stay, and the file resolves to the
		// storage root itself.
		String appType = "";
		String appName = "";
		try {
			appType = args[0].getAsString();
			appName = args[1].getAsString();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1) {
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1) {
			e1.printStackTrace();
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}
		FREObject returnValue = null;
		int result = 0;
		if (myContext.recorder != null && myContext.timer != null) {
			try {
				// appType is appended with no separator, so it must start with one. For example,
				// "/app/" and "a.amr" give root + "/app/a.amr".
				File appDir = new File(Environment.getExternalStorageDirectory().getPath() +appType);
				if (!appDir.exists()) {
					appDir.mkdirs();
				}

				File file = new File(Environment.getExternalStorageDirectory().getPath() +appType + appName);
				if (file.exists()) {
					// An existing file with the same name is replaced.
					file.delete();
				}
				file.createNewFile();
				myContext.recorder.setOutputFile(file.getAbsolutePath());
				myContext.recorder.prepare();
				myContext.recorder.start();
				result = 1;
				myContext.isRecording = true;
				// The first sample runs at once, then every 200 ms on the timer thread. The
				// amplitude goes out as the event code and "RECORD_AMPLITUDE" as the level.
				myContext.timer.schedule(new TimerTask() {			
					@Override
					public void run() {
						String amplitude = String.valueOf(myContext.recorder
								.getMaxAmplitude());
						myContext.dispatchStatusEventAsync(amplitude,
								"RECORD_AMPLITUDE");
					}
				}, 0, 200);

			} catch (Exception e) {
				result = -1;
				myContext.isRecording = false;
				e.printStackTrace();
			}
		}else {
			result = 0;
			myContext.isRecording = false;
		}
		
		try {
			returnValue = FREObject.newObject(result);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
