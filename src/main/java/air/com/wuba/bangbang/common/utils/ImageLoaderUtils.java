package air.com.wuba.bangbang.common.utils;

import android.content.Context;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/** Sets up the image loader (universal-image-loader) and the ways pictures are shown. */
public class ImageLoaderUtils {

    /**
     * Every getter below returns this one options object, so pictures on every screen are kept in
     * memory and on disk alike. Changing it changes them all.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisk(true).build();

    public static void init(Context context) {
        // Makes repeated calls do nothing, so the first configuration stays. Call init before any
        // picture is displayed.
        if (!ImageLoader.getInstance().isInited()) {
            // Uses the application context so that the process-wide loader holds no activity.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(OPTIONS).build());
        }
    }

    public static DisplayImageOptions getDefaultOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getNomalPictureOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getBigPictureOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getAllImagesOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getCarCollectListOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getCarPublishPicGridListOptions() {
        return OPTIONS;
    }

    public static DisplayImageOptions getNewHouseListOptions() {
        return OPTIONS;
    }

    /** Stops loading pictures while the list flies. */
    public static void setPauseLoadingImageOnFly(AbsListView list) {
        // The flags are pauseOnScroll false and pauseOnFling true, so loading goes on during a
        // slow drag and stops only while flinging. This replaces any scroll listener the list
        // already had.
        list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    public static void clearImageCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
