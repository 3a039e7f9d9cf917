package com.dortefen.bangbang.uicomponents.pictureediter.util;

import android.graphics.Rect;

/** Where a bitmap lies inside a view that shows it scaled to fit and centred. */
public class ImageFitUtils {

    public static Rect getBitmapRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // The smaller ratio keeps the whole bitmap inside the view: 400x200 in 100x100 gives 0.25,
        // so a 100x50 rect at top 25.
        double scale = Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight);
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
