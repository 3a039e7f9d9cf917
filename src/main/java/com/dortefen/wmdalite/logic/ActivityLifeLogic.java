/*
 * Forwards activity resume and pause to the application's shared SaveDataLogic, which does the
 * timing and event posting, then logs a debug line.
 */
package com.dortefen.wmdalite.logic;

import android.app.Activity;
import android.content.Context;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.manager.EventDispatcher;

public class ActivityLifeLogic {

	public static void onActivityResumed(Context context, EventDispatcher dispatcher, Activity activity){
		// The activity is passed on as the Context, so SaveDataLogic reads the network type and
		// the page name (its toString) from it.
		SaveDataLogic.getInstance(context).onResume(dispatcher, activity);
		MDALiteUtil.logDebug("ActivityLifeLogic", "onActivityResumed");
	}

	public static void onActivityPaused(Context context, EventDispatcher dispatcher, Activity activity){
		SaveDataLogic.getInstance(context).onPause(dispatcher, activity);
		MDALiteUtil.logDebug("ActivityLifeLogic", activity.toString() + "onActivityOnPause");
	}

}
