package com.dortefen.loginsdk.external;

/**
 * A sink for the SDK's log, handed in by the host app through LoginSdk.LoginConfig.setLogger.
 */
public interface ILogger {
    /**
     * Sets the tag the following messages are filed under.
     */
    void setTag(String tag);

    void log(String message);

    void log(String message, Throwable throwable);
}
