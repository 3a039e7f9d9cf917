package com.dortefen.bangbang.uicomponents.util;

import com.dortefen.bangbang.uicomponents.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How the widgets' pictures load: cached in memory and on disk, a grey picture until they come. */
public class ImageOptions {

    public static DisplayImageOptions getDefaultOptions() {
        // One placeholder serves loading, failure and an empty URI; both caches are on.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_picture)
                .showImageOnFail(R.drawable.default_picture).showImageForEmptyUri(R.drawable.default_picture)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
