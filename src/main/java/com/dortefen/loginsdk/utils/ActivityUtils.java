/*
 * Static helpers for activity transitions, for moving to a home screen through an implicit intent,
 * and for telling whether an activity began its task.
 */
package com.dortefen.loginsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.R;

/**
 * Activity 工具类
 *
 */
public class ActivityUtils {
    public ActivityUtils() {
    }

    /**
     * A null activity is ignored; as with overridePendingTransition itself, the animation applies
     * only when called right after startActivity or finish.
     */
    public static void overrideTransition(Activity activity, int enter, int exit) {
        if (activity != null) {
            activity.overridePendingTransition(enter, exit);
        }
    }

    /**
     * 从底部滑入的转场动画
     */
    public static final void applySlideTransition(Activity activity) {
        overrideTransition(activity, R.anim.loginsdk_slide_in_bottom, R.anim.loginsdk_slide_out_top);
    }

    public static void goHome(Context context) {
        // Resolved by action alone; CLEAR_TOP with SINGLE_TOP finishes the activities above an
        // existing instance of the target and reuses it instead of creating another.
        Intent i = new Intent("com.dortefen.home.ACTION_HOME");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * <code>Activity</code>是否位于栈底部，或由启动页打开
     * 
     * @return <code>true</code> 表示位于栈底部或由启动页打开
     */
    public static boolean isTaskRootOrLaunched(Activity activity) {
        boolean result = false;
        // A null activity or a missing intent yields false.
        if (activity != null && activity.getIntent() != null) {
            result = activity.isTaskRoot() || activity.getIntent().getBooleanExtra("is_from_launchactivity", false);
        }
        return result;
    }
}
