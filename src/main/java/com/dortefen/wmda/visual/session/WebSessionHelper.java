/*
 * Records the latest circle-select session in two static fields. Each startSession call replaces
 * the id and the activity list, stores the list reference as passed, and logs the id when debug
 * logging is on.
 */
package com.dortefen.wmda.visual.session;

import android.content.Context;

import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.List;

/**
 * The circle-select session that the WMDA console opens through the app's scheme link: it keeps
 * the session id and the activities the console may select views in.
 */
public class WebSessionHelper {
    public static String sessionId;
    public static List<?> activities;

    public static void startSession(Context context, List<?> resumedActivities, String id) {
        sessionId = id;
        activities = resumedActivities;
        WmdaLogUtil.debug("WebSessionHelper", "circle-select session " + id);
    }
}
