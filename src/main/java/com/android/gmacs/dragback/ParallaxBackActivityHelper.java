package com.android.gmacs.dragback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's activities in the order they were opened, to know the one on top. */
public class ParallaxBackActivityHelper {
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean tracking;

    public static synchronized void track(Application app) {
        // The callbacks are registered once per process, so repeat calls add no duplicates.
        if (tracking) {
            return;
        }
        tracking = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) { synchronized (activities) { activities.add(a); } }
            @Override
            public void onActivityDestroyed(Activity a) { synchronized (activities) { activities.remove(a); } }
            @Override
            public void onActivityStarted(Activity a) {}
            @Override
            public void onActivityResumed(Activity a) {}
            @Override
            public void onActivityPaused(Activity a) {}
            @Override
            public void onActivityStopped(Activity a) {}
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    /** The activity opened last that is still alive, or null. */
    public static Activity getPeakActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
