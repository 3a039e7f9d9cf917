package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.service.ServiceCallback;

/**
 * Tells the app's bind callback how a bind started on BindStateActivity ended, then closes it.
 */
class BindStateCallback extends ServiceCallback {
    final BindStateActivity activity;

    BindStateCallback(BindStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPaused() {
        // Reports paused once the activity is finishing.
        return activity.isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        // Other messages are ignored. Either bind result notifies first and then finishes the
        // activity.
        if (msg.what == SsoLoginController.MSG_BIND_SUCCESS || msg.what == SsoLoginController.MSG_BIND_FAILED) {
            boolean bound = msg.what == SsoLoginController.MSG_BIND_SUCCESS;
            LoginDispatcher.notifyCallback(8, bound, bound ? "绑定成功" : "绑定失败");
            activity.finish();
        }
    }
}
