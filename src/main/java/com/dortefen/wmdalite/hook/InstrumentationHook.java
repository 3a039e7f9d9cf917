/*
 * Instrumentation subclass that reports each activity resume and pause to ActivityLifeLogic, then
 * runs the handling it inherits from Instrumentation.
 */
package com.dortefen.wmdalite.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;

import com.dortefen.wmdalite.logic.ActivityLifeLogic;
import com.dortefen.wmdalite.manager.EventDispatcher;

public class InstrumentationHook extends Instrumentation {

    Instrumentation mBase;
    private final Context mContext;
    private final EventDispatcher mTracker;

    public InstrumentationHook(Context context, Instrumentation base) {
        mContext = context;
        // The dispatcher is looked up once here and reused for every lifecycle call.
        mTracker = EventDispatcher.getInstance(mContext);
        mBase = base;
    }
    
    @Override
    public void callActivityOnResume(Activity activity) {
        ActivityLifeLogic.onActivityResumed(mContext, mTracker, activity);
        super.callActivityOnResume(activity);
    }
    
    @Override
    public void callActivityOnPause(Activity activity) {
        ActivityLifeLogic.onActivityPaused(mContext, mTracker, activity);
        super.callActivityOnPause(activity);
    }
}
