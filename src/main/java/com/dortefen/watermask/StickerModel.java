/*
 * Places watermark stickers on an image view and schedules when each one appears and disappears.
 * addStickerView sizes and positions a sticker from design coordinates scaled to the view width
 * and maps that box into image coordinates. It then posts, on background handler threads, an
 * AddStickerTask at the resolved start time and, unless the end resolves to the video length, a
 * RemoveStickerTask at the end time. Those tasks update hightlistViews, which saveStickerPicture
 * draws onto a transparent bitmap the size of the view. setVideoLength should come before
 * addStickerView, because percentage and empty times resolve against it.
 */
package com.dortefen.watermask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.recorder.util.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerModel {

	/**
	 * Copy-on-write because the add and remove tasks change this list on the handler threads while
	 * applyOnSave iterates over it.
	 */
	public List<StickerView> hightlistViews = new CopyOnWriteArrayList<StickerView>();
	public List<StickerView> tmpViews = new ArrayList<StickerView>();

	ImageViewTouch imageView;

	Context mContext;
	/**
	 * Filled by the first AddStickerTask run and not re-rendered after that.
	 */
	Bitmap resultBitmap = null;

	/**
	 * Both threads are created on first use and reused by later addStickerView calls.
	 */
	private HandlerThread startThread = null;
	Handler handler = null;
	private HandlerThread endThread = null;
	private long videoLength;

	public WatermarkElements mWatermarkElements;

	private int resId;

	public StickerModel(Context context, ImageViewTouch imageView) {
		this.mContext = context;
		this.imageView = imageView;
	}

	public void setVideoLength(long videoLength) {
		this.videoLength = videoLength;
	}

	Runnable startTask = null;
	Runnable endTask = null;

	/**
	 * Needs a laid-out view, since every size derives from its width and height.
	 */
	public void addStickerView(WatermarkElements watermarkElements, int resId) {

		this.mWatermarkElements = watermarkElements;
		this.resId = resId;
		StickerDrawable drawable = new StickerDrawable(mContext.getResources(), createStickerBitmap(watermarkElements));
		final StickerView sticker = new StickerView(imageView, watermarkElements, this.resId);
		Matrix mImageMatrix = imageView.getImageViewMatrix();

		int cropWidth;
		int cropHeight;

		imageView.getWidth();
		imageView.getHeight();
		RectF cropRect = null;

		// An explicit design rect size wins; otherwise the decoded resource bitmap's size is
		// treated as design pixels.
		if (watermarkElements.rect.w != 0 && watermarkElements.rect.h != 0) {
			cropWidth = toViewPixels(watermarkElements.rect.w, watermarkElements);
			cropHeight = toViewPixels(watermarkElements.rect.h, watermarkElements);
		} else {
			cropWidth = toViewPixels((int) drawable.getContentWidth(), watermarkElements);
			cropHeight = toViewPixels((int) drawable.getContentHeight(), watermarkElements);
		}
		LogUtils.d("crop", "drawable width:" + cropWidth);
		LogUtils.d("crop", "drawable height:" + cropHeight);

		// Boxes longer than the view's shorter side are scaled, position included, by the smaller
		// of the two fit ratios; e.g. 2000x1000 in a 1000x800 view gives scale 0.5 and a 1000x500
		// box.
		if (Math.max(cropWidth, cropHeight) > Math.min(imageView.getWidth(), imageView.getHeight())) {

			final float scaleX = imageView.getWidth() / (float) cropWidth;
			final float scaleY = imageView.getHeight() / (float) cropHeight;

			float scale = scaleX < scaleY ? scaleX : scaleY;

			cropWidth *= scale;
			cropHeight *= scale;

			imageView.getWidth();
			imageView.getHeight();
			cropRect = new RectF(
					scale * toViewPixels(watermarkElements.rect.x, watermarkElements),
					scale * toViewPixels(watermarkElements.rect.y, watermarkElements),
					scale * toViewPixels(watermarkElements.rect.x, watermarkElements) + cropWidth,
					scale * toViewPixels(watermarkElements.rect.y, watermarkElements) + cropHeight);
		}

		int x = 0;
		int y = 0;
		if (cropRect != null) {
			x = (int) cropRect.left;
			y = (int) cropRect.top;
		} else {
			x = toViewPixels(watermarkElements.rect.x, watermarkElements);
			y = toViewPixels(watermarkElements.rect.y, watermarkElements);
		}
		// Inverting the view's image matrix turns the view-space box into image coordinates for
		// setup.
		Matrix invMatrix = new Matrix(mImageMatrix);
		invMatrix.invert(invMatrix);
		float[] pts = new float[4];

		pts[0] = (float) x;
		pts[1] = (float) y;
		pts[2] = (float) (x + cropWidth);
		pts[3] = (float) (y + cropHeight);

		MatrixUtils.mapPoints(invMatrix, pts);
		sticker.setup(mImageMatrix, new RectF(pts[0], pts[1], pts[2], pts[3]));
		// Removal is posted only when the end time differs from the video length.
		if (analyzeTime(mWatermarkElements.timeRange.end, true) != videoLength) {
			if (startThread == null) {
				startThread = new HandlerThread("start");
				startThread.start();
			}
			// Delays count from this call; the handler field is left pointing at the end thread's
			// handler.
			handler = new Handler(startThread.getLooper());
			startTask = new RemoveStickerTask(this, sticker);

			handler.postDelayed(startTask, analyzeTime(mWatermarkElements.timeRange.end, true));

		}
		if (endThread == null) {
			endThread = new HandlerThread("end");
			endThread.start();
		}
		handler = new Handler(endThread.getLooper());
		endTask = new AddStickerTask(this, sticker);

		// The start is resolved with end false, so an empty or "0" start means the sticker is
		// added immediately.
		handler.postDelayed(endTask, analyzeTime(mWatermarkElements.timeRange.start, false));

	}

	// Times are milliseconds, or "%n" / "%-n" for a percentage of the video length counted from the start / end.
	public long analyzeTime(String str, boolean end) {
		double time = 0;
		if (end && (TextUtils.isEmpty(str) || str.equals("0"))) {
			return videoLength;
		}

		if (TextUtils.isEmpty(str) || str.equals("0")) {
			return 0;
		}

		// With a 10000 ms video, "%50" gives 5000 and "%-25" gives 7500, rounded up to whole
		// milliseconds.
		if (str.startsWith("%")) {
			str = str.substring(str.indexOf("%") + 1, str.length());
			if (str.startsWith("-")) {
				str = str.substring(str.indexOf("-") + 1, str.length());
				time = Math.ceil(videoLength - Float.parseFloat(str) / 100 * videoLength);
			} else {
				time = Math.ceil(Float.parseFloat(str) / 100 * videoLength);
			}
		} else {
			// Plain values must be whole numbers, or Long.parseLong throws NumberFormatException.
			time = Long.parseLong(str);
		}
		LogUtils.d("NYF", "time:" + time);
		return (long) time;
	}

	public void clearViews() {
		((ImageViewOverlay) imageView).clearOverlays();
	}

	public Bitmap getResultBitmap() {
		return this.resultBitmap;
	}

	/**
	 * With an explicit rect size the result is an empty transparent bitmap sized like the view
	 * box; otherwise resource resId is decoded, so resId must already be set.
	 */
	private Bitmap createStickerBitmap(WatermarkElements watermarkElements) {

		Bitmap stickerBitmap;
		if (watermarkElements.rect.w != 0 && watermarkElements.rect.h != 0) {

			stickerBitmap = Bitmap.createBitmap((int) Math.ceil((float) watermarkElements.rect.w / watermarkElements.design.w * imageView.getWidth()),
					(int) Math.ceil((float) watermarkElements.rect.h / watermarkElements.design.w * imageView.getWidth()), Bitmap.Config.ARGB_8888);
		} else {
			synchronized (this) {
				InputStream inputStream = mContext.getResources().openRawResource(resId);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				stickerBitmap = BitmapFactory.decodeStream(inputStream, null, options);
			}
		}
		return stickerBitmap;
	}

	/**
	 * Uses the width ratio for both axes and rounds up, e.g. 100 with a 400 design width in a
	 * 1000-pixel view gives 250.
	 */
	private int toViewPixels(int designPixels, WatermarkElements elements) {
		return (int) Math.ceil((float) designPixels / elements.design.w * imageView.getWidth());
	}

	/**
	 * Draws only the listed stickers, not the image, onto a transparent bitmap the size of the
	 * view.
	 */
	public Bitmap saveStickerPicture() {
		int width = imageView.getWidth();
		int hegiht = imageView.getHeight();
		Bitmap tempBitmap = Bitmap.createBitmap(width, hegiht, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tempBitmap);

		RectF cropRectF = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		applyOnSave(canvas, imageView);
		return tempBitmap;
	}

	public void applyOnSave(Canvas canvas, ImageViewTouch target) {

		LogUtils.d("NYF", "tmpViews:" + hightlistViews.size());
		// Draws in list order, so later stickers cover earlier ones.
		for (StickerView i : hightlistViews) {
			drawSticker(canvas, target, i);
		}

	}

	private void drawSticker(Canvas canvas, ImageViewTouch target, StickerView t) {
		if (t == null || (!(t.getBitmapHolder() instanceof StickerDrawable)))
			return;
		// The holder is fetched again after rebuilding, so the cast applies to the rebuilt holder.
		t.rebuildBitmapHolder();
		StickerDrawable drawable = (StickerDrawable) t.getBitmapHolder();

		RectF r = t.getCropRectF();
		Rect rect = new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
		Matrix matrix = t.computeRotationMatrix();

		Matrix mImageMatrix = new Matrix(target.getImageMatrix());
		if (!mImageMatrix.invert(mImageMatrix)) {
		}
		// The sticker's rotation matrix applies only between save and restoreToCount, so each
		// sticker starts from an untransformed canvas.
		int saveCount = canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.concat(matrix);

		// The glow is disabled so the saved output has none, and it stays disabled afterwards.
		drawable.setMaskEnabled(false);
		t.getBitmapHolder().setBounds(rect);
		t.getBitmapHolder().draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	public boolean isEmpty() {
		return hightlistViews == null || hightlistViews.size() == 0;
	}

	/**
	 * Only empties the list; overlays and posted tasks are left as they are.
	 */
	public void clear() {
		if (hightlistViews != null) {
			hightlistViews.clear();
		}
	}

}
