/*
 * Keeps one process-wide user agent string, which is null until setUserAgent is called.
 */
package com.telnetor.sdk.body;

public class UserAgentHolder {

    private static String userAgent;

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        UserAgentHolder.userAgent = userAgent;
    }
}
