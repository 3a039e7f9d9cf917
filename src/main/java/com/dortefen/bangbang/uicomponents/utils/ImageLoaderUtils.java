package com.dortefen.bangbang.uicomponents.utils;

import android.widget.AbsListView;

import com.dortefen.bangbang.uicomponents.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/** Picture loading options of the picture screens, and a list that stops loading while it flies. */
public class ImageLoaderUtils {

    public static DisplayImageOptions getDefaultOptions() {
        return ImageOptions.getDefaultOptions();
    }

    /** Local pictures of the gallery: no disk cache, since they are files already. */
    public static DisplayImageOptions getAllImagesOptions() {
        // cloneFrom keeps the default's placeholders and memory cache; only the disk cache is
        // turned off.
        return new DisplayImageOptions.Builder().cloneFrom(getDefaultOptions()).cacheOnDisk(false).build();
    }

    public static DisplayImageOptions getCarPublishPicGridListOptions() {
        return getAllImagesOptions();
    }

    public static void setPauseLoadingImageOnFly(AbsListView listView) {
        // Pauses on fling only, so pictures still load while a finger drags the list. This
        // replaces any scroll listener the list had.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }
}
