/*
 * Turns loading-state updates from the webview into a dispatcher notification and then closes the
 * activity. State 0 reports success, while states 1 and 2 report failure with the same message.
 * Any other state is ignored and the activity stays open.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

class WebviewResultCallback implements LoadingController {

    final UserCommonWebviewActivity activity;

    WebviewResultCallback(UserCommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateLoading(int state, String msg, RequestLoadingView... reason) {
        int operate = getOperateCode();
        switch(state){
            case 0:
                LoginDispatcher.notifyCallback(operate, true, msg);
                activity.finish();
                break;
            case 1:
                LoginDispatcher.notifyCallback(operate, false, msg);
                activity.finish();
                break;
            case 2:
                LoginDispatcher.notifyCallback(operate, false, msg);
                activity.finish();
                break;
        }
    }

    /**
     * Operate 3 passes through and every other request operate is reported as 4, for example
     * operate 1 becomes 4. activity.request must be non-null when this is called.
     */
    private int getOperateCode() {
        return activity.request.getOperate() != 3 ? 4 : 3;
    }
}
