/*
 * Plays an audio file from external storage through a MediaPlayer kept on the shared
 * MediaPlayerContext, creating the player on the first call and reusing it on later ones. Each
 * call resets it, attaches a listener that dispatches a PLAYER_STATE / PLAYER_COMPLETE status
 * event, then loads, prepares and starts the file synchronously. It returns 1 when playback starts
 * and -2 when any of those steps throws.
 */
package com.dortefen.bangbang.extention.mediaPlayer;

import android.media.MediaPlayer;
import android.os.Environment;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.IOException;

public class PlaySoundFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		MediaPlayerContext myContext=(MediaPlayerContext)context;
		
		FREObject result = null;		
		String path="";
		try {
			path = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// The argument is appended straight to the storage root, so it needs a leading separator:
		// "/music/a.mp3" becomes "<root>/music/a.mp3". If reading the argument threw, path stays
		// empty and the root directory itself becomes the data source.
		path=Environment.getExternalStorageDirectory().getPath()+path;
		
		if(myContext.mPlayer==null){
			myContext.mPlayer=new MediaPlayer();
		}
		
		
		int resultCode=1;
		
		try {
			// Reset returns the reused player to the idle state, so setDataSource is allowed even
			// when an earlier sound is still playing or has finished.
			myContext.mPlayer.reset();
	            
	        myContext.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					myContext.dispatchStatusEventAsync("PLAYER_STATE", "PLAYER_COMPLETE");
				}
	        	
			});
						
			myContext.mPlayer.setDataSource(path);			
			myContext.mPlayer.prepare();
			myContext.mPlayer.start();
			
		} catch (IllegalArgumentException e) {
			resultCode=-2;
			e.printStackTrace();
		} catch (SecurityException e) {
			resultCode=-2;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			resultCode=-2;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode=-2;
			e.printStackTrace();
		}		
		
		try {
			result = FREObject.newObject(resultCode);
		} catch (FREWrongThreadException e) {			
			e.printStackTrace();
		}
		
		return result;
	}
}
