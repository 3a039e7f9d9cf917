package com.dortefen.api.filter;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): reads the GPU
 * result back; nothing is rendered here, so the bitmap is left as it is.
 */
public class GLSLRender {
    /**
     * This does nothing, so the bitmap keeps the pixels it already had.
     */
    public static void nativeCopyPixelToBitmap(Bitmap bitmap) {
    }
}
