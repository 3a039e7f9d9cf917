/*
 * Keeps a session identifier and replaces it with a newly generated one once the time between
 * markStart and checkExpired exceeds the strategy's sessionTtl, taken in seconds. getInstance
 * hands out one shared instance, created on the first call, and construction generates an
 * identifier at once. Callers mark a start and later run checkExpired; before any markStart the
 * check changes nothing.
 */
package com.dortefen.wmda.strategy;

import android.content.Context;

import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionTracker {

    private static final Map<Context, SessionTracker> contextInstances = new HashMap<>();
    private static SessionTracker instance;
    private String value;
    /**
     * Both timestamps are volatile, so a markStart on one thread is seen by a checkExpired on
     * another.
     */
    private volatile long startTime;
    private volatile long endTime;

    public SessionTracker() {
        reload();
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * With sessionTtl 30 the limit is 30000 ms: a start at 1000 and an end at 32000 give 31000, so
     * a new identifier is generated. A gap of exactly 30000 keeps the old one because the test is
     * strictly greater.
     */
    public void checkExpired() {
        endTime = System.currentTimeMillis();
        // A startTime of 0 means markStart has not run yet, so there is no gap to measure.
        if (startTime != 0) {
            long durationMs = endTime - startTime;
            // 验证与刷新
            StrategyConfig config = StrategyManager.getInstance().getConfig();
            if (durationMs > config.sessionTtl * 1000) {
                reload();
            }
        }
    }

    /**
     * Replaces a null identifier from the generator so callers never receive null.
     */
    public String getData() {
        if (value == null) {
            value = "";
        }
        return value;
    }

    private void reload() {
        value = WmdaLogUtil.generateSessionId();
    }
}
