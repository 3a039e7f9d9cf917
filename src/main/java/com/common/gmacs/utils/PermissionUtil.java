package com.common.gmacs.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Runs the callback at once with whether every permission is held, asking for the missing ones. */
public class PermissionUtil {
    public interface PermissionCallBack {
        void onCheckedPermission(boolean isGranted);
    }

    /**
     * The callback gets the state from before the request, so it gets false while the system
     * dialog is open. An empty array counts as granted.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallBack callBack) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            activity.requestPermissions(permissions, requestCode);
        }
        if (callBack != null) {
            callBack.onCheckedPermission(granted);
        }
    }
}
