/*
 * Contract for sticker content: a minimum size that candidate rectangles are checked against, an
 * intrinsic content size, bounds for drawing and a replaceable bitmap.
 */
package com.dortefen.watermask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public interface StickerContent {
    public boolean isLargeEnough(RectF rect);

    public void setMinSize(float minWidth, float minHeight);

    public float getMinWidth();

    public float getMinHeight();

    public float getContentWidth();

    public float getContentHeight();

    public void draw(Canvas canvas);

    public void setBounds(Rect rect);

    public void setBitmap(Bitmap bitmap);
}
