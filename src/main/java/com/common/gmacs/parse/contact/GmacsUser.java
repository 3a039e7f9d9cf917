package com.common.gmacs.parse.contact;

/** The user logged in to the IM, and the device logged in from. */
public class GmacsUser {
    /**
     * One shared instance. Until set() is called, both ids are empty strings and source is 0.
     */
    private static final GmacsUser instance = new GmacsUser();
    private String userId = "";
    private int source;
    private String deviceId = "";

    public static GmacsUser getInstance() { return instance; }

    public String getUserId() { return userId; }
    public int getSource() { return source; }
    public String getDeviceId() { return deviceId; }

    public void set(String userId, int source, String deviceId) {
        this.userId = userId;
        this.source = source;
        this.deviceId = deviceId;
    }
}
