/*
 * Wraps the Instrumentation methods that drive activity lifecycle, so the same tracking as
 * ActivityLifecycleHook runs before each activity's own method. On create, a VIEW intent on the
 * scheme "wmda." plus the app ID, with a non-empty user parameter, sets a static flag and starts a
 * web session with the resumedActivities list. Resume and pause then maintain that list, update
 * PageManager and, in the main process, check session expiry and mark the session start. Destroy
 * hands the activity to ConfigManager. Each override catches its own exceptions and then calls
 * super.
 */
package com.dortefen.wmda.autobury;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.multiprocess.MultiProcessManager;
import com.dortefen.wmda.strategy.SessionTracker;
import com.dortefen.wmda.strategy.StrategyManager;
import com.dortefen.wmda.util.WmdaLogUtil;
import com.dortefen.wmda.visual.session.WebSessionHelper;

public class InstrumentationHook extends Instrumentation{
    
    private final Context mContext;
    private final String schemePrefix = "wmda.";
    /**
     * Separate from the flag in ActivityLifecycleHook; shared by every instance of this class, and
     * nothing here resets it.
     */
    private static boolean launchedFromScheme = false;

    /**
     * 维护 resumed 状态的 Activity
     */
    private final TrackedList<Activity> resumedActivities;

    public InstrumentationHook(Context context) {
        mContext = context;
        resumedActivities = new TrackedList<>();
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (activity != null) {
            try {
                if (StrategyManager.getInstance().getConfig().isSelect()) {
                    Intent intent = activity.getIntent();
                    if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
                        Uri uri = intent.getData();
                        String scheme = schemePrefix + ConfigManager.getInstance().getAppID();
                        if (uri != null && scheme.equalsIgnoreCase(uri.getScheme())) {
                            String sessionId = uri.getQueryParameter("user");
                            if (!TextUtils.isEmpty(sessionId)) {
                                launchedFromScheme = true;
                                WebSessionHelper.startSession(activity.getApplicationContext(), resumedActivities, sessionId);
                            }

                        }
                    }
                } else {
                    WmdaLogUtil.debug("EvilInstrumentation", "圈选开关关闭，不能进行圈选");
                }


            } catch (Exception e) {
                WmdaLogUtil.error("EvilInstrumentation", "callActivityOnCreate error: ", e);
            }

        }
        // Called after the tracking block, so the session starts before the activity's own
        // onCreate runs; the catch above keeps a tracking exception from skipping this call.
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (activity != null) {
            try {
                // Session data is compared before and after checkExpired, and a change triggers a
                // config pull; this runs only in the main process.
                if (MultiProcessManager.getInstance(activity).isMainProcess()) {
                    String oldSession = SessionTracker.getInstance(mContext).getData();
                    SessionTracker.getInstance(mContext).checkExpired();
                    if (!oldSession.equals(SessionTracker.getInstance(mContext).getData())) {
                        StrategyManager.getInstance().requestConfigPull();
                    }
                }
                // The activity is added to the list shared with the web session only after a
                // scheme launch.
                if (launchedFromScheme && resumedActivities != null) {
                    resumedActivities.add(activity);
                }

                PageManager.getInstance().onActivityResumed(activity);
            } catch (Exception e) {
                WmdaLogUtil.error("EvilInstrumentation", "callActivityOnResume error: ", e);
            }

        }
        super.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
       if (activity != null) {
           try {
               if (launchedFromScheme && resumedActivities != null) {
                   resumedActivities.remove(activity);
               }

               PageManager.getInstance().onActivityPaused(activity);
               if (MultiProcessManager.getInstance(activity).isMainProcess()) {
                   // markStart runs only in the main process, matching the process check on
                   // resume.
                   SessionTracker.getInstance(mContext).markStart();
               }
           } catch (Exception e) {
               WmdaLogUtil.error("EvilInstrumentation", "callActivityOnPause error: ", e);
           }

       }
        // The list removal and the page pause both happen before the activity's own onPause runs.
        super.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (activity != null) {
            try {
                ConfigManager.getInstance().removeTrackFragment(activity);
                ConfigManager.getInstance().reportPageRemoved(activity);
            } catch (Exception e) {
                WmdaLogUtil.error("EvilInstrumentation", "callActivityOnDestroy error: ", e);
            }

        }
        // ConfigManager is told about the destroy before the activity's own onDestroy runs.
        super.callActivityOnDestroy(activity);
    }

    /**
     * True once any activity created through this hook matched the scheme link with a user value.
     */
    public static boolean isLaunchedFromScheme() {
        return launchedFromScheme;
    }
}
