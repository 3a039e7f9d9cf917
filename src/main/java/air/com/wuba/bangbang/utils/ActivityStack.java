/*
 * Keeps one process-wide list of activities so they can all be finished together; push and remove
 * keep the list in step, and finishAll finishes each activity and empties the list.
 */
package air.com.wuba.bangbang.utils;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

    private static ActivityStack instance;
    private static ArrayList<Activity> activities;

    private ActivityStack() {

    }

    /**
     * Double-checked lazy creation. The list is created together with the instance, so push,
     * remove and finishAll rely on getInstance having run, which reaching them through the
     * instance ensures.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activities = new ArrayList<Activity>();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
