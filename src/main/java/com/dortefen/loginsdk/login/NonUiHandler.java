/*
 * Turns messages posted to the resolver's handler, which the resolver gives to SsoLoginController,
 * into calls on its callback. 1001 means success, 1002 and 1006 mean failure, and 1005 means
 * cancel; other codes are ignored.
 */
package com.dortefen.loginsdk.login;

import android.os.Message;

import com.dortefen.loginsdk.service.SafeHandler;

class NonUiHandler extends SafeHandler {

    final WXLoginResolver resolver;

    NonUiHandler(WXLoginResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public boolean isPaused() {
        // Reports paused when the activity has been collected or is finishing.
        return resolver.activityRef.get() == null ? true : resolver.activityRef.get().isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        if (resolver.activityRef.get() == null || msg == null) {
            return;
        }
        switch (msg.what) {
            case 1001:
                resolver.callback.onSuccess();
                return;
            case 1002:
            case 1006:
                resolver.callback.onFailure();
                return;
            case 1005:
                // After a successful WX launch, 1005 is ignored, so only a flow without that
                // launch turns it into a cancel.
                if (!resolver.wxLaunched) resolver.callback.onCancel();
                return;
        }
    }

}
