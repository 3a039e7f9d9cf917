package com.dortefen.wmdalite.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dortefen.wmdalite.logic.ActivityLifeLogic;

/**
 * Reports every activity resume and pause, like the instrumentation hook on older systems.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final Context mContext;

    /**
     * The context is held for as long as the tracker stays registered.
     */
    ActivityLifecycleTracker(Context context) {
        mContext = context;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The dispatcher is looked up on every call rather than kept. Only resume and pause reach
        // ActivityLifeLogic; the other callbacks do nothing.
        ActivityLifeLogic.onActivityResumed(mContext, EventDispatcher.getInstance(mContext), activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifeLogic.onActivityPaused(mContext, EventDispatcher.getInstance(mContext), activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
