/*
 * A FragmentActivity base that forwards its lifecycle to an ActivityWrapper for toasts and
 * transitions, ignores touch input while paused, and lets registered fragments veto the back
 * press. The wrapper is created in onCreate and every later callback uses it, so subclasses must
 * call super.onCreate before anything that reaches the wrapper. It keeps its own destroyed flag,
 * which isDestroyed reports.
 */
package com.dortefen.loginsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.network.NetUtils;

import java.util.ArrayList;

public class BaseFragmentActivity extends FragmentActivity implements ActivityWrapperProvider {

    private ActivityWrapper wrapper;
    private boolean paused;
    private boolean destroyed = false;
    private ArrayList<String> fragmentTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重置屏幕
        NetUtils.resetWindow(getWindow());
        wrapper = new ActivityWrapper(this);
        wrapper.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        wrapper.onSaveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        wrapper.onResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        wrapper.onPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wrapper.onStopped();
    }

    /**
     * <p>
     * Description: 通过ActivityWrapper显示Toast
     * </p>
     * void
     */
    public final void showToast(String message, int duration) {
        wrapper.showToast(message, duration);
    }

    /**
     * <p>
     * Description: 通过ActivityWrapper显示Toast
     * </p>
     * void
     */
    public final void showToast(View view, int duration) {
        wrapper.showToast(view, duration);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after finish because overridePendingTransition affects the
        // finish that came just before it.
        wrapper.onFinished();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any failure to start, such as no matching activity, is logged and swallowed. The open
        // transition is applied only when the start returned normally.
        try {
            super.startActivityForResult(intent, requestCode);
            wrapper.applyOpenTransition(intent, requestCode);
        } catch (Exception e) {
            SdkLogger.logError("LoginBaseFragmentActivity", "startActivityForResult", e);
        }
    }

    @Override
    public ActivityWrapper getActivityWrapper() {
        return wrapper;
    }

    /**
     * Tags are kept in registration order and never removed. A tag registered twice is checked
     * twice.
     */
    public void registerFragmentTag(String tag){
        fragmentTags.add(tag);
    }

    @Override
    public void onBackPressed() {
        try {
            boolean shouldBack = true;
            // Fragments are checked in registration order, and each must be found, visible and a
            // BackPressInterceptor. The first one that returns false cancels the back press, while
            // missing or hidden fragments are skipped. Back proceeds only if none refused.
            for (String tag : fragmentTags) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null && fragment.isVisible() && fragment instanceof BackPressInterceptor) {
                    if (!((BackPressInterceptor) fragment).interceptBackPress()) {
                        shouldBack = false;
                        break;
                    }
                }
            }
            if (shouldBack) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // An exception during this check or the default back handling is logged, and that back
            // press is dropped.
            SdkLogger.logError("LoginBaseFragmentActivity", "onBackPressError", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch between onPause and onResume, so no taps reach views
        // while the activity is paused.
        return paused ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        // Answers from the flag set in onDestroy, not from the framework. LoadPageRunnable relies
        // on this to skip loading after destruction.
        return this.destroyed;
    }

    public interface BackPressInterceptor {

        /**
         * @return return true to exit the activity, otherwise return false to stop exiting actually.
         */
        boolean interceptBackPress();
    }
}
