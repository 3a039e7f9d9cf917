/*
 * Holds per-activity helpers that host activities forward their lifecycle calls into: a single
 * reusable Toast, and the open and close transition animations. The toast is reused while it
 * exists and is cancelled and dropped on pause, so it does not outlive the foreground activity and
 * the next call builds a fresh one. The restore, save and stop hooks do nothing.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dortefen.loginsdk.R;

/**
 * 
 * 统一封装Activity常用的功能，
 * 包括页面转换动画的设置和统一的Toast
 *
 */
public class ActivityWrapper {
    
    /** Toast对象 */
    private Toast toast;
    /** 包裹的Activity */
    private Activity activity;
    /** 是否处于暂停状态 */
    private boolean paused;
    
    public ActivityWrapper(Activity owner) {
        activity = owner;
    }
    
    public void onRestoreState(Bundle savedInstanceState) {}
    
    /**
     * 
     * 以DIRECT_COMMOND动作启动服务，忽略启动失败
     * 
     */
    private void sendDirectCommand() {
        final Intent intent = new Intent();
        intent.setAction("com.dortefen.loginsdk.service.DIRECT_COMMOND");
        try{
            activity.startService(intent);
        }catch(Exception e){
            return;
        }
    }
    
    public void onSaveState(Bundle outState) {}
    
    public void onResumed() {
        if (paused) {
            paused = false;
        }
    }
    
    public void onPaused() {
        paused = true;
        cancelToast();
    }
    
    public void onStopped() {}
    
    /**
     * 
     * <p>Description: 显示文字Toast，空文字时不显示</p>
     * void
     */
    public final void showToast(String message, int duration) {
        // Reusing one Toast makes rapid messages replace the text rather than queue up. Duration
        // is applied only when the toast is created, so a later call's duration is not used. Null
        // or empty text shows nothing.
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = Toast.makeText(activity, message, duration);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }
    
    /**
     * 
     * <p>Description: 显示自定义View的Toast</p> void
     */
    public final void showToast(View v, int duration) {
        // The first custom-view toast is centered and takes the given duration. On reuse only the
        // view is swapped, so the earlier duration and gravity stay, even when they came from a
        // text toast.
        if (toast == null) {
            toast = new Toast(activity);
            toast.setView(v);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setView(v);
        }
        toast.show();
    }
    
    /**
     * 
     * <p>Description: 取消Toast</p> void
     */
    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
    
    public void onFinished() {
        // Hosts call this right after finish(), which is where overridePendingTransition must run
        // to affect the closing animation.
        activity.overridePendingTransition(
                R.anim.loginsdk_activity_close_enter,
                R.anim.loginsdk_activity_close_exit);
    }
    
    public void applyOpenTransition(Intent intent, int requestCode) {
        // The intent and request code are not read. This only sets the animations for the activity
        // that was just started.
        activity.overridePendingTransition(
                R.anim.loginsdk_activity_open_enter,
                R.anim.loginsdk_activity_open_exit);
    }
    
}
