package com.dortefen.api.filter;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the pixels a CPU
 * filter works on.
 */
public class WImage {
    private Bitmap pixels;

    public static WImage Bitmap2WImage(Bitmap bitmap) {
        WImage image = new WImage();
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is not changed.
        image.pixels = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return image;
    }

    public void ToBitmap(Bitmap out) {
        // Draws at the top-left without scaling. The Canvas needs out to be mutable.
        new android.graphics.Canvas(out).drawBitmap(pixels, 0, 0, null);
    }

    public void Dispose() {
        // After this the image cannot be drawn again.
        pixels.recycle();
    }
}
