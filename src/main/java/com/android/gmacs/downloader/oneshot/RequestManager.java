package com.android.gmacs.downloader.oneshot;

import com.android.gmacs.downloader.oneshot.image.ImageLoader;

/** The picture loaders of the SDK: one with a memory cache, one without (for saving originals). */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    /**
     * The memory cache takes an eighth of the heap limit, at most 16 MB. A 64 MB heap gives 8 MB.
     */
    private final ImageLoader imageLoader = new ImageLoader((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 << 20));
    /**
     * A size of 0 gives a loader with no memory cache.
     */
    private final ImageLoader noL1CacheImageLoader = new ImageLoader(0);

    public static RequestManager getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader getNoL1CacheImageLoader() {
        return noL1CacheImageLoader;
    }
}
