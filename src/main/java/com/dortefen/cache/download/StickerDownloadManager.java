package com.dortefen.cache.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the sticker groups whose files are being downloaded, by group id. */
public class StickerDownloadManager {
    private static final StickerDownloadManager INSTANCE = new StickerDownloadManager();
    /**
     * ConcurrentHashMap, so it can be read and changed from several threads; null keys or values
     * throw.
     */
    private final Map<Integer, Object> cacheLoader = new ConcurrentHashMap<>();

    public static StickerDownloadManager getInstance() {
        return INSTANCE;
    }

    public Map<Integer, Object> getCacheLoader() {
        return cacheLoader;
    }
}
