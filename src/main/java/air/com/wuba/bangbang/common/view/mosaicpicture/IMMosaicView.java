package air.com.wuba.bangbang.common.view.mosaicpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture; dragging a finger over it covers the touched area with mosaic blocks.
 */
public class IMMosaicView extends View {
	private static final int BLOCK = 16;
	private Bitmap mOriginal;
	private Bitmap mBitmap;
	private boolean mMosaic;
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();

	public IMMosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadBitmap(Bitmap bitmap) {
		mOriginal = bitmap;
		// Mosaic is painted onto a mutable ARGB_8888 copy. The original stays as it was so that
		// recoverBitmap can restore it.
		mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		mMosaic = false;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** Whether any part has been covered since the picture was loaded or recovered. */
	public boolean isMosaic() {
		return mMosaic;
	}

	public void recoverBitmap() {
		if (mOriginal != null) {
			mBitmap = mOriginal.copy(Bitmap.Config.ARGB_8888, true);
			mMosaic = false;
		}
	}

	public void destroy() {
		mBitmap = null;
		mOriginal = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		// Fit-centre. A 200x100 bitmap in a 400x400 view scales by min(2, 4) = 2 and is shifted
		// down by (400 - 200) / 2 = 100.
		float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
		// The inverse is rebuilt on every draw and maps touch points back to bitmap pixels.
		mMatrix.invert(mInverse);
		canvas.drawBitmap(mBitmap, mMatrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before loadBitmap or after destroy, touches are not consumed.
		if (mBitmap == null) {
			return false;
		}
		float[] point = { event.getX(), event.getY() };
		mInverse.mapPoints(point);
		// Snaps to the block grid and steps back one block, so the loops cover a 3x3 square of
		// blocks around the touch. For example, x = 40 gives left = 16 and covers 16..63.
		int left = (int) point[0] / BLOCK * BLOCK - BLOCK;
		int top = (int) point[1] / BLOCK * BLOCK - BLOCK;
		for (int x = left; x <= left + 2 * BLOCK; x += BLOCK) {
			for (int y = top; y <= top + 2 * BLOCK; y += BLOCK) {
				fillBlock(x, y);
			}
		}
		invalidate();
		return true;
	}

	/** Paints one block in the colour of its centre pixel. */
	private void fillBlock(int x, int y) {
		// Blocks outside the bitmap are skipped. Blocks at the edge are clipped to the pixels that
		// remain.
		if (x < 0 || y < 0 || x >= mBitmap.getWidth() || y >= mBitmap.getHeight()) {
			return;
		}
		int w = Math.min(BLOCK, mBitmap.getWidth() - x);
		int h = Math.min(BLOCK, mBitmap.getHeight() - y);
		int color = mBitmap.getPixel(x + w / 2, y + h / 2);
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, color);
		mBitmap.setPixels(pixels, 0, w, x, y, w, h);
		mMosaic = true;
	}
}
