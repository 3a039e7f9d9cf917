package com.dortefen.wmda.api;

import com.dortefen.wmda.config.WMDAManager;

/**
 * The app's calls into WMDA: start it, and name the user and the user's attributes 1 to 3.
 */
public class WMDA {

    /**
     * Hands config to WMDAManager. The setters below all go through WMDAManager.getInstance().
     */
    public static void init(WMDAConfig config) {
        WMDAManager.init(config);
    }

    public static void setUserID(String userId) {
        WMDAManager.getInstance().setUserId(userId);
    }

    /**
     * US1 to US3 map to attribute slots 0 to 2.
     */
    public static void setUS1(String key, String value) {
        WMDAManager.getInstance().setUserAttribute(0, key, value);
    }

    public static void setUS2(String key, String value) {
        WMDAManager.getInstance().setUserAttribute(1, key, value);
    }

    public static void setUS3(String key, String value) {
        WMDAManager.getInstance().setUserAttribute(2, key, value);
    }
}
