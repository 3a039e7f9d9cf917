package com.dortefen.watermask;

import android.content.Context;
import android.util.AttributeSet;

/** The picture under the stickers: stickers are placed through its getImageViewMatrix(). */
public class ImageViewTouch extends ImageViewTouchBase {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        // Adds nothing to ImageViewTouchBase. It is the type the overlay extends.
        super(context, attrs);
    }
}
