/*
 * Plain-Activity counterpart to BaseFragmentActivity. It creates an ActivityWrapper in onCreate,
 * forwards save, resume, pause, stop and finish to it, exposes its toasts, and plays the open
 * transition after each startActivityForResult. Unlike that class it has no back-press
 * interception and no destroyed flag of its own, and it lets exceptions from starting an activity
 * reach the caller.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.loginsdk.utils.network.NetUtils;

/**
 * 
 * 封装了ActivityWrapper类，需要
 * 封装的activity继承此类activity
 *
 */
public class WrappedActivity extends Activity implements ActivityWrapperProvider{
    
    private ActivityWrapper wrapper;
    
    private boolean paused;
    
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
        // paused is cleared before super.onResume here, so touches are accepted from the start of
        // resuming.
        paused = false;
        super.onResume();
        wrapper.onResumed();
    }
    
    @Override
    protected void onPause() {
        // paused is set before super.onPause, so touch blocking begins before the pause work runs.
        paused = true;
        super.onPause();
        wrapper.onPaused();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        wrapper.onStopped();
    }
    
    /**
     * 
     * <p>Description: 通过ActivityWrapper显示Toast</p> void
     */
    public final void showToast(String message, int duration) {
        wrapper.showToast(message, duration);
    }
    
    /**
     * 
     * <p>Description: 通过ActivityWrapper显示Toast</p> void
     */
    public final void showToast(View view, int duration) {
        wrapper.showToast(view, duration);
    }
    
    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after finish, so the close animation applies to this
        // finish.
        wrapper.onFinished();
    }
    
    @Override
    public ActivityWrapper getActivityWrapper() {
        return wrapper;
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // If super throws, for example because no activity matches, the transition is skipped and
        // the exception reaches the caller.
        super.startActivityForResult(intent, requestCode);
        wrapper.applyOpenTransition(intent, requestCode);
    }
    
    /**
     * 暂停时拦截所有触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return paused ? true : super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
}
