/*
 * Filters icon bitmaps off the main thread and puts the result into an ImageView or a callback.
 * Each load puts an AsyncDrawable in the view that points weakly at its BitmapWorkerTask. A later
 * load for the same view can then find that task and either cancel it or skip starting a
 * duplicate. The worker runs a FilterIconProcess on the background thread and releases its GL
 * state when the task finishes or is cancelled.
 */
package com.dortefen.video.filterIcon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.ImageProcess;
import com.dortefen.api.filter.common.PhoneProperty;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.video.R;

import java.lang.ref.WeakReference;

/**
 * 
 * Description :正常Camera模式下异步加载滤镜icon类
 * 
 */
public class AsyncLoadFilterIcon {

	public static void loadBitmap(String data, ImageView imageView,
			int toolFilterId, Bitmap rawBmp, Resources res) {
		// Null or empty data falls back to the filter id as a string, so the id becomes the key
		// for duplicate detection.
		if (StringUtils.isEmpty(data)) {
			data = String.valueOf(toolFilterId);
		}
		// A new task starts only when no matching task is still bound to this view.
		if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
					toolFilterId, rawBmp, null, true);
			// A placeholder with no bitmap, shown until the task finishes; it exists so
			// getBitmapWorkerTask can later find the running task through the view.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(res, null,
					task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(data);
		}
	}

	public static void loadBitmap(String data, FilterCallback mCallback,
			ImageView imageView, int toolFilterId, Bitmap rawBmp, Resources res,
			boolean isBitmapCanRecyle) {
		if (StringUtils.isEmpty(data)) {
			data = String.valueOf(toolFilterId);
		}
		if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
					toolFilterId, rawBmp, mCallback, isBitmapCanRecyle);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(res, null,
					task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(data);
		}
	}

	public static boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.data;
			// A task's data is assigned only once doInBackground starts, so a queued task not yet
			// running has null data and is cancelled even if its key matches.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Any other drawable means no load is pending for this view.
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	public static class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Weak, so a pending task does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private String data;
		private int toolFilterId;
		private Bitmap rawBmp;
		private FilterCallback mCallback;
		private FilterIconProcess filterIconProcess;
		/**
		 * Passed through to makeFilter to decide whether the input bitmap is recycled after
		 * filtering.
		 */
		private boolean isBitmapCanRecyle = true;

		public BitmapWorkerTask(ImageView imageView, int toolFilterId,
				Bitmap rawBmp, FilterCallback mCallback,
				boolean isBitmapCanRecyle) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.toolFilterId = toolFilterId;
			this.rawBmp = rawBmp;
			this.mCallback = mCallback;
			this.isBitmapCanRecyle = isBitmapCanRecyle;
			filterIconProcess = new FilterIconProcess();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Recorded here so cancelPotentialWork can compare keys from then on.
			data = params[0];

			BaseFilterDes baseFilterDes = ImageProcess
					.getFilterDes(toolFilterId);
			// Filtering happens only when the bitmap exists, the id has a filter description, and
			// PhoneProperty has not switched front filters off; otherwise the result is null.
			if (rawBmp != null && baseFilterDes != null
					&& !PhoneProperty.instance().isCloseFrontFilter()) {
				// Creates and binds the EGL context on this worker thread, where the GL calls in
				// makeFilter then run.
				filterIconProcess.init();
				filterIconProcess.changeFilter(baseFilterDes);
				Bitmap bitmap = filterIconProcess.makeFilter(rawBmp,isBitmapCanRecyle);
				if (bitmap != null) {
					return bitmap;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference == null) {
				return;
			}
			// With a callback, the result (or null) goes only to the callback; the ImageView is
			// left as is.
			if (mCallback != null) {
				if (bitmap != null) {
					mCallback.onFilterResult(bitmap);
				} else {
					mCallback.onFilterResult(null);
				}
				filterIconProcess.release();
			} else {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					if (bitmap == null) {
						// A null result shows the fallback mini icon instead of the placeholder.
						imageView.setImageResource(R.mipmap.wbvideo_native_mini);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
				// GL resources are freed whether or not the view still exists.
				filterIconProcess.release();
			}

		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			// Cancelled tasks also release GL state, so cancelling through cancelPotentialWork
			// does not leave a context behind.
			filterIconProcess.release();
		}
	}

	/**
	 * A custom Drawable that will be attached to the imageView while the work
	 * is in progress. Contains a reference to the actual worker task, so that
	 * it can be stopped if a new binding is required, and makes sure that only
	 * the last started worker task can bind its result.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak so the drawable does not keep a finished task reachable.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Receives the filtered bitmap, or null when filtering failed or was skipped.
	 */
	public interface FilterCallback {
		void onFilterResult(Bitmap bitmap);
	}
}
