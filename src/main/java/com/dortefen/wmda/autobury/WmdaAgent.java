/*
 * Static entry points that forward UI events to the tracking pipeline. Fragment lifecycle and
 * visibility calls, for both platform and support fragments, go to PageManager, with hidden flags
 * inverted into visibility. View, dialog-button and list-item clicks go to
 * AutoEventManager.handleViewClick, which does its own filtering and hands off to the event
 * thread.
 */
package com.dortefen.wmda.autobury;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.dortefen.wmda.util.WmdaLogUtil;

public class WmdaAgent {

    private static final String TAG = "WmdaAgent";

    public static void onFragmentResumed(Fragment fragment) {
        WmdaLogUtil.debug(TAG, "onFragmentResumed");
        PageManager.getInstance().onFragmentResumed(fragment);
    }

    public static void onFragmentPaused(Fragment fragment) {
        WmdaLogUtil.debug(TAG, "onFragmentPaused");
        PageManager.getInstance().onFragmentPaused(fragment);
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        WmdaLogUtil.debug(TAG, "onFragmentHiddenChanged");
        // hidden true means not visible, so the flag is inverted before it reaches
        // onFragmentUserVisible.
        PageManager.getInstance().onFragmentUserVisible(fragment, !hidden);
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        WmdaLogUtil.debug(TAG, "setFragmentUserVisibleHint");
        PageManager.getInstance().onFragmentUserVisible(fragment, isVisibleToUser);
    }

    public static void onSupportFragmentResumed(android.support.v4.app.Fragment fragment) {
        WmdaLogUtil.debug(TAG, "onSupportFragmentResumed");
        PageManager.getInstance().onSupportFragmentResumed(fragment);
    }

    public static void onSupportFragmentPaused(android.support.v4.app.Fragment fragment) {
        WmdaLogUtil.debug(TAG, "onSupportFragmentPaused");
        PageManager.getInstance().onSupportFragmentPaused(fragment);
    }

    public static void onSupportFragmentHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden) {
        WmdaLogUtil.debug(TAG, "onSupportFragmentHiddenChanged");
        // Support fragments share the same onFragmentUserVisible entry, with the same inversion.
        PageManager.getInstance().onFragmentUserVisible(fragment, !hidden);
    }

    public static void setSupportFragmentUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser) {
        WmdaLogUtil.debug(TAG, "setSupportFragmentUserVisibleHint");
        PageManager.getInstance().onFragmentUserVisible(fragment, isVisibleToUser);
    }

    public static void onViewClick(View view) {
        AutoEventManager.getInstance().handleViewClick(view);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        // Only AlertDialog is handled; other DialogInterface types are ignored.
        if (dialog instanceof AlertDialog) {
            try {
                AlertDialog alertDialog = (AlertDialog) dialog;
                // When which names none of the dialog's buttons, getButton returns null and
                // handleViewClick ignores the null view.
                Button btn = alertDialog.getButton(which);
                AutoEventManager.getInstance().handleViewClick(btn);
            } catch (Exception e) {
                WmdaLogUtil.error(TAG, "onDialogClick error: ", e);
            }
        }
    }

    public static void onItemClick(AdapterView parent, View view, int position, long id) {
        WmdaLogUtil.debug(TAG, "onItemClick start, position= " + position + " ,id=" + id);
        // For a Spinner, the Spinner itself is reported as the clicked view instead of the
        // selected row's view.
        if (parent instanceof Spinner) {
            AutoEventManager.getInstance().handleViewClick(parent);
        } else {
            AutoEventManager.getInstance().handleViewClick(view);
        }
    }

}
