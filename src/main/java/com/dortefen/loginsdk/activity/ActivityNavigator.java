/*
 * Static helpers for leaving screens: they override the pending activity transition and return to
 * the home screen through an implicit action intent.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.R;

/**
 * 
 * 页面跳转类
 *
 */
public class ActivityNavigator{

    
    /**
     * 
     * 设置关闭activity时的过渡动画
     * 
     */
    public final static void closeActivity(final Activity pActivity){
        // An enter animation of 0 means the screen being revealed does not animate, and only the
        // exit animation plays. The override applies to the transition of the startActivity or
        // finish call it follows.
        applyTransition(pActivity, 0, R.anim.loginsdk_dialog_activity_close_exit);
    }
    
    /**
     * @desc 过渡动画
     * @param activity 指定activity
     * @param enter 进入时的动画
     * @param exit 退出时的动画
     */
    public static void applyTransition(Activity activity, int enter, int exit) {
        if (activity != null) {
            activity.overridePendingTransition(enter, exit);
        }
    }
    
    /**
     * 返回主页面
     * @param context 上下文对象
     */
    public static void goHome(Context context) {
        Intent intent = new Intent("com.dortefen.home.ACTION_HOME");
        // CLEAR_TOP finishes activities stacked above an existing home instance, and SINGLE_TOP
        // delivers this intent to that instance instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * 返回主页面并指定tab_index
     * @param context 上下文对象
     */
    public static void goHomeWithTab(Context context) {
    	String TabIndex = "3";
    	Intent intent = new Intent("com.dortefen.home.ACTION_HOME");
    	// The tab index is put as the string "3", not an int, so the receiver must read a string
    	// extra.
    	intent.putExtra("tab_index", TabIndex);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	context.startActivity(intent);
    }
}
