package com.telnetor.sdk;

import com.telnetor.sdk.buriedpoint.ActionCallBackListener;

import java.util.HashMap;

/**
 * Hands the statistics points that CallbackHelper reports to the listener set through Pay58.
 */
public class PaySDKManager {
    private static final PaySDKManager INSTANCE = new PaySDKManager();
    private ActionCallBackListener listener;

    public static PaySDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null stops delivery.
     */
    public void setActionCallBackListener(ActionCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * A point with no listener set is dropped. The listener runs on the caller's thread.
     */
    public void callBack(String action, String pageName, HashMap<String, String> info, long time) {
        if (listener != null) {
            listener.callBack(action, pageName, info, time);
        }
    }
}
