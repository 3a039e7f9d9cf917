/*
 * Closes the webview activity when run, and logs any exception from finish instead of letting it
 * escape the thread that runs it.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.log.SdkLogger;

class WebviewFinishRunnable implements Runnable {

    final UserCommonWebviewActivity activity;

    WebviewFinishRunnable(UserCommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.finish();
        } catch (final Exception e) {
            SdkLogger.logError("UserCommonWebviewActivity","error",e);
        }
    }
}
