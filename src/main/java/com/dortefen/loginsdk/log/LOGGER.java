package com.dortefen.loginsdk.log;

/**
 * Short form of the SDK's tagged log.
 */
public class LOGGER {
    /**
     * Same as SdkLogger.logTagged, kept short for call sites.
     */
    public static void d(String tag, String message) {
        SdkLogger.logTagged(tag, message);
    }
}
