package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ SDK's entry point. QQ sign-in (an outside sign-in service) can't be had on
 * this machine: a login answers its listener with an error at once, and no session is kept.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", "app " + appId));
        return -1;
    }

    public void logout(Context context) {
    }

    /**
     * Always false here; the QQ SDK hands the result to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
