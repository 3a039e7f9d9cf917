package com.dortefen.bangbang.extention.mediaPlayer;

import android.media.MediaPlayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerContext extends FREContext {
	public static final String contextType = "mediaplayercontext";

	public MediaPlayer mPlayer;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		// The host calls these by name, so each key must match the name used on the host side.
		funs.put("playSound", new PlaySoundFunction());
		funs.put("stopSound", new StopSoundFunction());
		return funs;
	}

	@Override
	public void dispose() {
		// Release frees the player's resources. Clearing the field makes a second dispose do
		// nothing.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
