package com.telnetor.sdk.http;

/**
 * Timeouts, in seconds, for one request.
 */
public class SdkConfig {
    /**
     * Defaults are 5 seconds to connect and 10 seconds each to read and write.
     */
    private int connectTimeout = 5;
    private int readTimeout = 10;
    private int writeTimeout = 10;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * Returns an independent object, so later changes to one do not affect the other.
     */
    public SdkConfig copy() {
        SdkConfig c = new SdkConfig();
        c.connectTimeout = connectTimeout;
        c.readTimeout = readTimeout;
        c.writeTimeout = writeTimeout;
        return c;
    }
}
