package air.com.wuba.bangbang.common.utils;

import android.content.Context;

/** Screen density: dp and pixels. */
public class DensityUtil {

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest, e.g. 3 dp at density 1.5: 4.5 + 0.5 gives 5.
        return (int) (dp * getDeviceDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getDeviceDensity(context) + 0.5f);
    }
}
