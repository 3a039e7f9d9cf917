package com.dortefen.loginsdk.login.network;

import java.util.Map;

/**
 * Cache of raw answers, by request key.
 */
public interface Cache {
    CacheEntry get(String key);

    void put(String key, CacheEntry entry);

    void initialize();

    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    /**
     * A raw answer as stored: its bytes and the headers it came with.
     */
    class CacheEntry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
