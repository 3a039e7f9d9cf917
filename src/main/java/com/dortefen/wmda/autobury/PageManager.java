/*
 * Tracks which activity or fragment is the current page and reports page enter and leave events to
 * the analytics managers. Lifecycle callbacks update the shared currentPageName and the weak
 * references to the current activity and the visible fragment. They then queue a ValueBean or a
 * hash code on EventManager: resume messages are delayed by 200L, and pause messages are sent at
 * once. The handle methods do the recording: resume handlers add a page id and send a page event
 * unless currentPageName has moved on, and pause handlers remove the page id. Every callback does
 * nothing while StrategyManager reports not complete.
 */
package com.dortefen.wmda.autobury;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.dortefen.wmda.autobury.bean.ValueBean;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.config.WMDAManager;
import com.dortefen.wmda.util.WmdaLogUtil;
import com.dortefen.wmda.strategy.StrategyManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class PageManager {

    /**
     * Lazily created singleton; getInstance creates it once under the class lock and hands the
     * same object to every caller afterwards.
     */
    private static PageManager instance = null;
    /**
     * Last fragment accepted as visible, held weakly so this manager does not keep it alive;
     * clearResumedPage clears the reference instead of replacing it, so get() returns null
     * afterwards.
     */
    private WeakReference resumedFragment = new WeakReference(null);
    /**
     * Activity from the latest resume, held weakly; it is the fallback page for the getCurrentPage
     * methods and the owner that isBelongCurrentActivity compares fragments against.
     */
    private WeakReference currentActivity = new WeakReference(null);
    /**
     * Name of the page the latest resume or visibility change accepted, or empty after a pause or
     * clear; volatile so a write made in a callback is seen by whichever thread later runs a
     * handle method.
     */
    private volatile String currentPageName = null;

    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    protected void onActivityResumed(Activity activity) {
        if (activity != null) {
            try {
                // Returns before any state change while StrategyManager reports not complete, so a
                // page resumed in that state is neither made current nor queued.
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }
                // Clears the stored fragment unconditionally (null argument) before the name is
                // written, so a fragment of the previous activity is not reported; clearing
                // afterwards would blank the name set on the next line.
                getInstance().clearResumedPage(null);
                getInstance().setCurrentActivity(activity);
                currentPageName = activity.getClass().getCanonicalName();
                // The title goes through String.valueOf, so a null title becomes the text "null"
                // rather than a null value.
                ValueBean valueBean = new ValueBean(activity.hashCode(), activity.getClass().getCanonicalName(), String.valueOf(activity.getTitle()));
                // The delay gives a later resume or pause time to change currentPageName before
                // the event is recorded.
                EventManager.getInstance().sendMessageDelayed(8, valueBean, 200L);
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "onActivityResumed error: ", e);
            }
        }
    }

    protected void handleOnActivityResumed(ValueBean value) {
        try {
            // Example: activity A resumes, then B resumes before A's delayed message arrives;
            // currentPageName now holds B's name, so A's bean fails the check below and only B is
            // recorded. A null name, seen before any resume, lets every bean through.
            if (value != null) {
                // Skip if another page became current in the meantime
                if (currentPageName != null && !currentPageName.equals(value.getName())) {
                    return;
                }
                ConfigManager.getInstance().addPageId(value.getType(), WmdaLogUtil.getTimestamp());
                // Stores the page id with the current timestamp first, then sends the page event;
                // the last argument is 0 on this path.
                WMDAManager.getInstance().trackPageEvent(value.getType(), value.getName(), value.getValue(), 0);
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "handleOnActivityResumed error: ", e);
        }
    }

    /**
     * Pausing sets the name to empty, which the name check in the handlers never matches, so
     * any resume still waiting in its delay is dropped.
     */
    protected void onActivityPaused(Activity activity) {
        if (activity != null) {
            try {
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }
                currentPageName = "";
                ValueBean valueBean = new ValueBean(activity.hashCode(), activity.getClass().getCanonicalName(), String.valueOf(activity.getTitle()));
                EventManager.getInstance().sendMessage(9, valueBean);

            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "onActivityPaused error: ", e);
            }
        }
    }

    protected void handleOnActivityPaused(ValueBean value) {
        // The start time is taken before the null check and passed to logTime with the method name
        // once the removal has run.
        long time = WmdaLogUtil.currentTimeMillis();
        if (value != null) {
            try {
                // Only the page id is removed here; unlike the resume handler there is no name
                // check and no event is sent.
                ConfigManager.getInstance().removePageId(value.getType());
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "handleOnActivityPaused error: ", e);
            }
            WmdaLogUtil.logTime("PageManager", "handleOnActivityPaused", time);
        }
    }

    protected void onSupportFragmentResumed(Fragment fragment) {
        if (fragment != null) {
            try{
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }
                // A fragment counts only when all fragments are tracked or ConfigManager lists it
                // for its activity. It must then be visible, including its own user visible hint
                // and that of every parent.
                if (WmdaLogUtil.trackAllFragments || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)) {
                    if (isFragmentVisible(fragment, true)) {
                        currentPageName = fragment.getClass().getCanonicalName();
                        resumedFragment = new WeakReference(fragment);
                        // The bean carries the host activity's title; a detached fragment whose
                        // getActivity() is null makes this throw into the catch below.
                        ValueBean valueBean = new ValueBean(fragment.hashCode(), fragment.getClass().getCanonicalName(), String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().sendMessageDelayed(2, valueBean, 200L);
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "onFragmentResumed error: ", e);
            } catch (NoClassDefFoundError e) {
                WmdaLogUtil.error("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
            }
        }
    }

    protected void onFragmentResumed(android.app.Fragment fragment) {
        // Platform fragment callbacks are ignored below API 14. The rest mirrors
        // onSupportFragmentResumed but uses the platform isFragmentVisible, which rejects every
        // fragment at API 16 and below.
        if (fragment == null || Build.VERSION.SDK_INT < 14) {
            return;
        }
        try {
            if (!StrategyManager.getInstance().isComplete()) {
                WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            if (WmdaLogUtil.trackAllFragments || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)) {
                if (isFragmentVisible(fragment, true)) {
                    currentPageName = fragment.getClass().getCanonicalName();
                    resumedFragment = new WeakReference(fragment);
                    ValueBean valueBean = new ValueBean(fragment.hashCode(), fragment.getClass().getCanonicalName(), String.valueOf(fragment.getActivity().getTitle()));
                    EventManager.getInstance().sendMessageDelayed(2, valueBean, 200L);
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "onFragmentResumed error: ", e);
        } catch (NoClassDefFoundError e) {
            WmdaLogUtil.error("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
        }
    }

    protected void handleOnFragmentResumed(ValueBean value) {
        try {
            if (value != null) {
                // Skip if another page became current in the meantime
                if (currentPageName != null && !currentPageName.equals(value.getName())) {
                    return;
                }
                ConfigManager.getInstance().addPageId(value.getType(), WmdaLogUtil.getTimestamp());
                WMDAManager.getInstance().trackPageEvent(value.getType(), value.getName(), value.getValue(), 0);
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "handleOnFragmentResumed error: ", e);
        }
    }

    protected void onSupportFragmentPaused(Fragment fragment) {
        if (fragment != null) {
            try {
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }
                // Clears only when this fragment is the stored current one, so pausing some other
                // fragment leaves the current page alone; only the hash code is queued, not a
                // bean.
                clearResumedPage(fragment);
                EventManager.getInstance().sendMessage(4, fragment.hashCode());
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "onFragmentPaused error: ", e);
            }
        }
    }

    protected void onFragmentPaused(android.app.Fragment fragment) {
        if (fragment == null || Build.VERSION.SDK_INT < 14) {
            return;
        }
        try {
            if (!StrategyManager.getInstance().isComplete()) {
                WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            clearResumedPage(fragment);
            EventManager.getInstance().sendMessage(3, fragment.hashCode());
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "onFragmentPaused error: ", e);
        }
    }

    /**
     * Receives the fragment hash code queued by a pause callback and removes that page id; a null
     * code is ignored.
     */
    protected void handleOnFragmentPaused(Integer param) {
        if (param != null) {
            try {
                ConfigManager.getInstance().removePageId(param);
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "handleOnFragmentPaused error: ", e);
            }
        }
    }

    protected void onFragmentUserVisible(Fragment fragment, boolean isVisibleToUser) {
        if (fragment != null) {
            try {
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }

                if (WmdaLogUtil.trackAllFragments || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)) {
                    // Needs the fragment resumed and visible by id, hidden state and parents, but
                    // does not read the user visible hint, because the new visibility arrives as
                    // isVisibleToUser.
                    if (fragment.isResumed() && isFragmentVisible(fragment, false)) {
                        if (isVisibleToUser) {
                            currentPageName = fragment.getClass().getCanonicalName();
                            resumedFragment = new WeakReference(fragment);
                            ValueBean valueBean = new ValueBean(fragment.hashCode(), fragment.getClass().getCanonicalName(), String.valueOf(fragment.getActivity().getTitle()));
                            EventManager.getInstance().sendMessageDelayed(5, valueBean, 200L);
                        } else {
                            // Hiding clears the current page only if this fragment is the stored
                            // one.
                            clearResumedPage(fragment);
                        }
                        // Children get the same flag recursively and face the same checks. When
                        // showing, each accepted child overwrites currentPageName and
                        // resumedFragment, so the last one reached depth first ends as the current
                        // page.
                        List<Fragment> list = fragment.getChildFragmentManager().getFragments();
                        if (list != null) {
                            for (Fragment f : list) {
                                onFragmentUserVisible(f, isVisibleToUser);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "onFragmentUserVisible error: ", e);
            }
        }
    }

    protected void onFragmentUserVisible(android.app.Fragment fragment, boolean isVisibleToUser) {
        if (fragment == null || Build.VERSION.SDK_INT < 14) {
            return;
        }
        try {
            if (!StrategyManager.getInstance().isComplete()) {
                WmdaLogUtil.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            if (WmdaLogUtil.trackAllFragments || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)) {
                if (fragment.isResumed() && isFragmentVisible(fragment, false)) {
                    if (isVisibleToUser) {
                        currentPageName = fragment.getClass().getCanonicalName();
                        resumedFragment = new WeakReference(fragment);
                        ValueBean valueBean = new ValueBean(fragment.hashCode(), fragment.getClass().getCanonicalName(), String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().sendMessageDelayed(6, valueBean, 200L);
                    } else {
                        clearResumedPage(fragment);
                    }
                    // The child list comes from reflection and is null below API 17 or when
                    // reading it fails, in which case no child is visited.
                    List<android.app.Fragment> list = getChildFragments(fragment);
                    if (list != null) {
                        for (android.app.Fragment f : list) {
                            onFragmentUserVisible(f, isVisibleToUser);
                        }
                    }
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "onFragmentUserVisible error: ", e);
        }
    }

    public void clearResumedPage(Object o) {
        // A null argument clears unconditionally; otherwise only the stored fragment itself,
        // compared by identity, clears it.
        if (o == null || (resumedFragment != null && resumedFragment.get() == o)) {
            currentPageName = "";
            resumedFragment.clear();
        }
    }

    public int getCurrentPageHashCode() {
        // Returns the stored fragment's hash code when it belongs to the current activity, else
        // the activity's hash code. It returns -1 when neither is available or an early lookup
        // throws.
        int result = -1;
        try {
            if (resumedFragment != null && isBelongCurrentActivity(resumedFragment.get())) {
                result = resumedFragment.get().hashCode();
            } else {
                if (currentActivity != null && currentActivity.get() != null) {
                    result = currentActivity.get().hashCode();
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "getCurrentPageHashCode error: ", e);
        }
        return result;
    }

    public String getCurrentPageName() {
        // Chooses the page the same way as getCurrentPageHashCode. It returns a canonical class
        // name, which Java gives as null for anonymous or local classes, or null when no page is
        // known.
        String result = null;
        try {
            if (resumedFragment != null && isBelongCurrentActivity(resumedFragment.get())) {
                result = resumedFragment.get().getClass().getCanonicalName();
            } else {
                if (currentActivity != null && currentActivity.get() != null) {
                    result = currentActivity.get().getClass().getCanonicalName();
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("PageManager", "getCurrentPageName error: ", e);
        }
        return result;
    }

    public void setCurrentActivity(Activity activity) {
        // Replaces the reference rather than clearing it; pausing does not call this, so the
        // paused activity stays the fallback page until the next resume.
        currentActivity = new WeakReference(activity);
    }

    private boolean isBelongCurrentActivity(Object o) {
        // True only when o is a support or platform fragment whose getActivity() is the current
        // activity, compared by identity; null, non-fragments and a collected activity give false.
        boolean result = false;
        if (o != null) {
            try {
                Activity activity = (Activity) currentActivity.get();
                if (activity != null) {
                    // The support check goes through ViewClassUtil, so the support Fragment class
                    // is only touched when it was found at startup.
                    if (ViewClassUtil.isSupportFragment(o)) {
                        if (((Fragment) o).getActivity() == activity) {
                            result = true;
                        }
                    } else {
                        // Platform fragments are matched only above API 14, so on API 14 this
                        // returns false for them.
                        if (Build.VERSION.SDK_INT > 14) {
                            if (o instanceof android.app.Fragment) {
                                if (((android.app.Fragment) o).getActivity() == activity) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "isBelongCurrentActivity error: ", e);
            } catch (NoClassDefFoundError e) {
                WmdaLogUtil.error("PageManager", "isBelongCurrentActivity NoClassDefFoundError: ", e);
            }
        }
        return result;
    }

    /**
     * Visible means not null, the user visible hint set when checkVisibleHint is true, a nonzero
     * container id, not hidden, and the same for each parent up the chain. Example: a child inside
     * a hidden parent passes its own checks, but the recursive call on the parent reaches
     * isHidden() and returns false.
     */
    private boolean isFragmentVisible(Fragment fragment, boolean checkVisibleHint) {
        if (fragment == null) {
            WmdaLogUtil.debug("PageManager", "fragment invisible");
        } else {
            if (checkVisibleHint && !fragment.getUserVisibleHint()) {
                WmdaLogUtil.debug("PageManager", "fragment invisible");
            } else {
                if (fragment.getId() == 0 || fragment.isHidden()) {
                    WmdaLogUtil.debug("PageManager", "fragment invisible, getId: " + fragment.getId() + " ,hidden:" + fragment.isHidden());
                } else {
                    boolean visible = true;
                    Fragment parentFragment = fragment.getParentFragment();
                    if (parentFragment != null) {
                        visible = isFragmentVisible(parentFragment, checkVisibleHint);
                    }
                    WmdaLogUtil.debug("PageManager", "fragment is visible: " + visible);
                    return visible;
                }
            }
        }
        return false;
    }

    /**
     * Applies the same rules as the support version, except that the hint is read only above API
     * 14. A fragment is reported visible only above API 16, where getParentFragment exists; at 16
     * and below every platform fragment gives false.
     */
    @TargetApi(11)
    private boolean isFragmentVisible(android.app.Fragment fragment, boolean checkVisibleHint) {
        if (fragment == null) {
            WmdaLogUtil.debug("PageManager", "fragment invisible");
        } else {
            if (checkVisibleHint && Build.VERSION.SDK_INT > 14 && !fragment.getUserVisibleHint()) {
                WmdaLogUtil.debug("PageManager", "fragment invisible");
                WmdaLogUtil.debug("PageManager", "fragment is visible: false");
            } else {
                if (fragment.getId() == 0 || fragment.isHidden()) {
                    WmdaLogUtil.debug("PageManager", "fragment invisible, getId: " + fragment.getId() + "hidden: " + fragment.isHidden());
                } else {
                    boolean visible = false;
                    if (Build.VERSION.SDK_INT > 16) {
                        visible = true;
                        android.app.Fragment parentFragment = fragment.getParentFragment();
                        if (parentFragment != null) {
                            visible = isFragmentVisible(parentFragment, checkVisibleHint);
                        }
                    }

                    WmdaLogUtil.debug("PageManager", "fragment is visible: " + visible);
                    return visible;
                }
            }
        }

        return false;
    }

    // Reads the child manager's active fragments through reflection
    private static List getChildFragments(android.app.Fragment fragment) {
        // Platform fragments have no child fragment manager below API 17, so null is returned
        // there.
        if (Build.VERSION.SDK_INT >= 17) {
            FragmentManager fm = fragment.getChildFragmentManager();
            try {
                // getDeclaredField looks only at the manager's own runtime class; a missing field
                // or a value that is not a List throws, is logged, and leads to null.
                Field field = fm.getClass().getDeclaredField("mActive");
                field.setAccessible(true);
                List list = (List) field.get(fm);
                return list;
            } catch (Exception e) {
                WmdaLogUtil.error("PageManager", "getChildFragments error: ", e);
            }
        }

        return null;
    }
}
