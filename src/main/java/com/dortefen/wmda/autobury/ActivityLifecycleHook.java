/*
 * Feeds activity lifecycle callbacks into page tracking, session timing and a visual session
 * opened from a scheme link. onActivityCreated checks whether the launching intent is a VIEW link
 * on the scheme "wmda." plus the app ID. If that link has a non-empty user query value, it sets a
 * static flag and starts a web session that is handed the resumedActivities list. From then on,
 * onActivityResumed adds each activity to that list and onActivityPaused removes it, so the list
 * holds the resumed activities. Resume and pause also forward to PageManager and, in the main
 * process only, check session expiry and mark the session start; destroy hands the activity to
 * ConfigManager.
 */
package com.dortefen.wmda.autobury;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.multiprocess.MultiProcessManager;
import com.dortefen.wmda.strategy.SessionTracker;
import com.dortefen.wmda.strategy.StrategyManager;
import com.dortefen.wmda.util.WmdaLogUtil;
import com.dortefen.wmda.visual.session.WebSessionHelper;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {

    private final Context mContext;
    private final String schemePrefix = "wmda.";
    /**
     * Static, so it is shared by every instance and read through isLaunchedFromScheme; nothing
     * here ever sets it back to false.
     */
    private static boolean launchedFromScheme = false;

    /**
     * 维护 resumed 状态的 Activity
     */
    private final TrackedList<Activity> resumedActivities;

    public ActivityLifecycleHook(Context context) {
        mContext = context;
        resumedActivities = new TrackedList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity != null) {
            try {
                // Only runs when the selection switch in the pulled config is on; otherwise it
                // just logs that selection is off.
                if (StrategyManager.getInstance().getConfig().isSelect()) {
                    Intent intent = activity.getIntent();
                    if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
                        Uri uri = intent.getData();
                        String scheme = schemePrefix + ConfigManager.getInstance().getAppID();
                        if (uri != null && scheme.equalsIgnoreCase(uri.getScheme())) {
                            String sessionId = uri.getQueryParameter("user");
                            if (!TextUtils.isEmpty(sessionId)) {
                                // The flag is set before the session starts, so the resume that
                                // follows this create already records the activity in the shared
                                // list.
                                launchedFromScheme = true;
                                WebSessionHelper.startSession(activity.getApplicationContext(), resumedActivities, sessionId);
                            }

                        }
                    }
                } else {
                    WmdaLogUtil.debug("LifecycleCallback", "圈选开关关闭，不能进行圈选");
                }


            } catch (Exception e) {
                WmdaLogUtil.error("LifecycleCallback", "onActivityCreated error: ", e);
            }

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            try {
                // Session data is read before and after checkExpired, and a change triggers a
                // config pull; only the main process does this.
                if (MultiProcessManager.getInstance(activity).isMainProcess()) {
                    String oldSession = SessionTracker.getInstance(mContext).getData();
                    SessionTracker.getInstance(mContext).checkExpired();
                    if (!oldSession.equals(SessionTracker.getInstance(mContext).getData())) {
                        StrategyManager.getInstance().requestConfigPull();
                    }
                }
                // Activities are tracked only once a scheme launch has happened; the list is the
                // same object given to the web session, which therefore sees each add and remove.
                if (launchedFromScheme && resumedActivities != null) {
                    resumedActivities.add(activity);
                }

                PageManager.getInstance().onActivityResumed(activity);

            } catch (Exception e) {
                WmdaLogUtil.error("LifecycleCallback", "onActivityResumed error: ", e);
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            try {
                if (launchedFromScheme && resumedActivities != null) {
                    resumedActivities.remove(activity);
                }

                // After PageManager has handled the pause, the main process calls markStart on the
                // session tracker; the next resume then runs checkExpired on that same tracker.
                PageManager.getInstance().onActivityPaused(activity);
                if (MultiProcessManager.getInstance(activity).isMainProcess()) {
                    SessionTracker.getInstance(mContext).markStart();
                }
            } catch (Exception e) {
                WmdaLogUtil.error("LifecycleCallback", "onActivityPaused error: ", e);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            try {
                // Both calls hand the destroyed activity to ConfigManager; an exception is logged
                // and does not reach the framework.
                ConfigManager.getInstance().removeTrackFragment(activity);
                ConfigManager.getInstance().reportPageRemoved(activity);
            } catch (Exception e) {
                WmdaLogUtil.error("LifecycleCallback", "onActivityDestroyed error: ", e);
            }
        }
    }

    /**
     * True once onActivityCreated has seen a matching scheme link with a user value, and it stays
     * true after that.
     */
    public static boolean isLaunchedFromScheme() {
        return launchedFromScheme;
    }
}
