package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.service.ServiceCallback;

/**
 * Binds a third-party account for BindStateActivity through the SSO controller, which reports
 * the result to the callback.
 */
class BindStatePresenter extends SsoLoginController {

    BindStatePresenter(Activity activity, ServiceCallback callback) {
        super(activity, callback);
    }

    void submitWeixinCode(String code, String jumptarget) {
        handleWeixinCode(code, jumptarget);
    }

    void release() {
        // Dialogs are dismissed before the controller lets go of the host activity.
        dismissDialogs();
        release(hostActivity);
    }

    void cancel() {
        cancelBindTask();
    }
}
