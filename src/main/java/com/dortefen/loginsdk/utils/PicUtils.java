package com.dortefen.loginsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures from files, scaled down to a pixel budget.
 */
public class PicUtils {
    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path, int minSideLength, int maxNumOfPixels) {
        return decodeBitmapWithConfig(path, minSideLength, maxNumOfPixels, Bitmap.Config.RGB_565);
    }

    /** Decodes with the smallest power-of-two sample size that keeps the picture within maxNumOfPixels (-1: no limit). */
    public static Bitmap decodeBitmapWithConfig(String path, int minSideLength, int maxNumOfPixels, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no pixels, so the sample size
        // is chosen before any real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Computed in long so that width times height can't overflow an int on large pictures.
        long pixels = (long) options.outWidth * options.outHeight;
        // Example: 4000x3000 is 12,000,000 pixels. With a budget of 1,000,000, a sample of 2
        // leaves 3,000,000 and a sample of 4 leaves 750,000, so the sample is 4.
        while (maxNumOfPixels > 0 && pixels / ((long) sample * sample) > maxNumOfPixels) {
            sample *= 2;
        }
        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
