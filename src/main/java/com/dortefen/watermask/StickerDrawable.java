/*
 * Bitmap drawable for stickers that can draw a blurred glow behind its bitmap. The glow is an
 * alpha mask extracted with an outer blur of radius 5. draw paints that mask stretched to the
 * bounds before the bitmap itself, and setMaskEnabled switches the glow off or on.
 */
package com.dortefen.watermask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.dortefen.recorder.util.LogUtils;

public class StickerDrawable extends BitmapDrawable implements
		StickerContent {

	/**
	 * Zero by default, so isLargeEnough accepts any rectangle until setMinSize is called.
	 */
	private float minWidth = 0;
	private float minHeight = 0;

	Paint maskPaint;
	BlurMaskFilter blurMaskFilter;
	Bitmap maskBitmap;
	private Bitmap bitmap;

	boolean maskEnabled = true;
	Rect bounds;

	public StickerDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		this.bitmap = bitmap;
		bounds = new Rect();
		blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setMaskFilter(blurMaskFilter);
		// Builds the initial mask from the bitmap the superclass stores.
		setBitmap(getBitmap());
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		int outsetXY[] = new int[2];
		if (bitmap != null)
			maskBitmap = bitmap.extractAlpha(maskPaint, outsetXY);
	}

	@Override
	public void draw(Canvas canvas) {
		if (maskEnabled) {
			this.copyBounds(bounds);
			canvas.drawBitmap(maskBitmap, null, bounds, null);
		}
		super.draw(canvas);
	}

	/**
	 * Invalidates so the host redraws with or without the glow.
	 */
	public void setMaskEnabled(boolean enabled) {
		this.maskEnabled = enabled;
		invalidateSelf();
	}

	@Override
	public boolean isLargeEnough(RectF rect) {
		LogUtils.d("NYF", "this.minWidth:" + minWidth + " rect.width():"
				+ rect.width());
		return rect.width() >= this.minWidth
				&& rect.height() >= this.minHeight;
	}

	@Override
	public void setMinSize(float minWidth, float minHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public float getMinWidth() {
		return minWidth;
	}

	@Override
	public float getMinHeight() {
		return minHeight;
	}

	@Override
	public float getContentWidth() {
		return getIntrinsicWidth();
	}

	@Override
	public float getContentHeight() {
		return getIntrinsicHeight();
	}

}
