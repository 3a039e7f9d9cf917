/*
 * Resolves, by API level, the internal classes used as decor view roots for activities and dialogs
 * and as popup window roots. It maps a window root's class and layout params to a short window
 * path string. Either class stays null if it cannot be loaded, and a null class then matches no
 * window.
 */
package com.dortefen.wmda.autobury;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dortefen.wmda.util.WmdaLogUtil;

public class ViewConfig {


    static Class decorViewClass;
    static Class popupDecorViewClass;

    static {
        try {
            // From API 23 the nested PhoneWindow$DecorView is tried first, then the standalone
            // DecorView; older releases use the policy.impl name. If every lookup fails,
            // decorViewClass stays null.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                } catch (ClassNotFoundException e) {
                    decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                }
            } else {
                decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
            }
        } catch (ClassNotFoundException e) {
            WmdaLogUtil.debug("ViewConfig", "mDecorViewClass ClassNotFoundException");
        }

        try {
            // The popup root class has a different nested name from API 23; a failed lookup leaves
            // popupDecorViewClass null.
            if (Build.VERSION.SDK_INT >= 23) {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
            } else {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
            }
        } catch (ClassNotFoundException e) {
            WmdaLogUtil.debug("ViewConfig", "mPopupDecorViewClass ClassNotFoundException");
        }
    }

    public static String getWindowPath(Class windowClass, ViewGroup.LayoutParams layoutParams) {
        String path = null;
        if (windowClass == null) {
            return null;
        }
        // The type is checked before the class: a base application window is the main window
        // whatever its class. Below LAST_APPLICATION_WINDOW a decor view is a dialog, below
        // LAST_SUB_WINDOW a popup root is a popup, and any other type below LAST_SYSTEM_WINDOW is
        // custom. Example: a popup root with type 1000 skips the first two branches and gets
        // "/PopupWindow" on API 23 and above.
        if (layoutParams != null && layoutParams instanceof WindowManager.LayoutParams) {
            int windowLayoutType = ((WindowManager.LayoutParams) layoutParams).type;

            if (windowLayoutType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                path = "/MainWindow";
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_APPLICATION_WINDOW && windowClass == decorViewClass) {
                path = "/DialogWindow";
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_SUB_WINDOW && windowClass == popupDecorViewClass) {
                if (Build.VERSION.SDK_INT < 23) {
                    path = "/PopupWindow/PopupBackgroundView[0]";
                } else {
                    path = "/PopupWindow";
                }
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_SYSTEM_WINDOW) {
                path = "/CustomWindow";
            }
        }

        // Missing or non-window params, or a type at or above LAST_SYSTEM_WINDOW, leave the path
        // empty, so it falls back to the class alone.
        if (TextUtils.isEmpty(path)) {
            if (windowClass == decorViewClass) {
                path = "/DialogWindow";
            } else if (windowClass == popupDecorViewClass) {
                path = "/PopupWindow";
            } else {
                path = "/CustomWindow";
            }
        }

        return path;
    }

    public static boolean isDecorViewClass(Class view) {
        // True for either root class; a null argument gives false even when one of the class
        // fields is null.
        return view != null && (view == decorViewClass || view == popupDecorViewClass);
    }
}
