package com.telnetor.sdk.buriedpoint;

import java.util.HashMap;

/**
 * Receives the SDK's statistics points (event, page, details, time).
 */
public interface ActionCallBackListener {
    /**
     * PaySDKManager calls this on the thread that reported the point.
     */
    void callBack(String action, String pageName, HashMap<String, String> info, long time);
}
