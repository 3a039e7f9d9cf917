package com.dortefen.bangbang.extention.mediaPlayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns 0 when no player was ever created, otherwise stops it and returns 1.
 */
public class StopSoundFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		MediaPlayerContext myContext=(MediaPlayerContext)context;
		FREObject result = null;		
	
		int resultCode;
		if(myContext.mPlayer==null){
			resultCode=0;
		}else{
			// Stopping a player that is idle or already reset throws IllegalStateException, which
			// is caught here; such a player is not playing anyway.
			try {
				myContext.mPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			resultCode=1;
		}
		
		try {
			result = FREObject.newObject(resultCode);
		} catch (FREWrongThreadException e) {			
			e.printStackTrace();
		}
		
		return result;
	}
}
