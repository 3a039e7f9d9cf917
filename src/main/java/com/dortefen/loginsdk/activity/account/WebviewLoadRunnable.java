/*
 * When run, hands the webview activity's stored login result and callback to a new
 * LoginFinishController. Exceptions are logged under the webview activity's tag instead of being
 * thrown. The activity's loginResult and callback should be set before this runs.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.business.LoginFinishController;
import com.dortefen.loginsdk.log.SdkLogger;

class WebviewLoadRunnable implements Runnable {

    final UserCommonWebviewActivity activity;

    WebviewLoadRunnable(UserCommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            LoginFinishController finishController = new LoginFinishController(activity, activity.callback);
            finishController.handle(activity.loginResult);
        } catch (final Exception e) {
            SdkLogger.logError("UserCommonWebviewActivity","error",e);
        }
    }
}
