package com.dortefen.bangbang.uicomponents.notice;

/** How long a notice stays on screen. */
public class Configuration {

    /**
     * In milliseconds; DEFAULT keeps a notice up for three seconds.
     */
    public static final int DURATION_SHORT = 3000;

    public static final Configuration DEFAULT = new Configuration(DURATION_SHORT);

    final int durationInMilliseconds;

    public Configuration(int durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;
    }
}
