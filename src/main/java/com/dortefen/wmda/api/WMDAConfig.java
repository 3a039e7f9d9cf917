package com.dortefen.wmda.api;

import android.content.Context;

/**
 * What WMDA starts with: the app's id and key from the WMDA console, its channel, and options.
 */
public class WMDAConfig {
    private final Context context;
    private final String appID;
    private final String appKey;
    private final String channelID;
    /**
     * The options start as false or null, and the four constructor values never change after
     * construction.
     */
    private boolean debug;
    private String encryptKey;
    private String extraDevID;
    private EventLogCallBack eventLogCallBack;

    /** Hears each event as it is recorded. */
    public interface EventLogCallBack {
        void onEventLog(String kind, String event);
    }

    /**
     * No argument is checked, so a null is kept as given.
     */
    public WMDAConfig(Context context, String appID, String appKey, String channelID) {
        this.context = context;
        this.appID = appID;
        this.appKey = appKey;
        this.channelID = channelID;
    }

    public Context getContext() {
        return context;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelID() {
        return channelID;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getExtraDevID() {
        return extraDevID;
    }

    public EventLogCallBack getEventLogCallBack() {
        return eventLogCallBack;
    }
}
