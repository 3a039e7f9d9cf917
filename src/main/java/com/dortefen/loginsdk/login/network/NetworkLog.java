package com.dortefen.loginsdk.login.network;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * Log of the login network layer, written through the SDK's logger.
 */
public class NetworkLog {
    public static void debug(String message) {
        SdkLogger.logTagged("LoginNetwork", message);
    }

    public static void error(String message, Throwable throwable) {
        // Errors go under the same tag as debug lines, with the throwable attached.
        SdkLogger.logError("LoginNetwork", message, throwable);
    }
}
