package com.dortefen.bangbang.extention.record;

import android.media.MediaRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RecordExtensionContext extends FREContext {
	public static final String contextType = "recordcontext";

	/**
	 * The recorder, timer and flag together hold this context's recording state.
	 */
	public MediaRecorder recorder;
	public Timer timer;
	public boolean isRecording;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		// These are the names the host calls. A new function needs an entry here and the same name
		// on the host.
		funs.put("recordInit", new RecordInitFunction());
		funs.put("startRecord", new StartRecordFunction());
		funs.put("stopRecord", new StopRecordFunction());
		return funs;
	}

	@Override
	public void dispose() {
	}
}
