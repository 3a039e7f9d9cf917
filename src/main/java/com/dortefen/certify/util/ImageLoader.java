/*
 * Loads images into ImageViews, one background thread per request, keeping PNG copies in a cache
 * directory named by URL hash. Each view's tag points to its running LoadTask, so load can skip a
 * repeated request or cancel a superseded one. A task clears the tag once it is done. Every task
 * reads the disk first, downloads on a miss, writes the cache, then posts the bitmap to the view
 * unless it was cancelled.
 */
package com.dortefen.certify.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import com.dortefen.certify.CertifyManager;

/**
 * Loads bitmaps on their own threads, with a disk cache in the app cache dir. init must run before
 * the first load.
 */
public class ImageLoader {
	/**
	 * Set by init; every task reaches it through the singleton.
	 */
	private File cacheDir;
	
	private static ImageLoader instance;
	
	/**
	 * Created on first use; LoadTask's constructor also comes through here to get its cache path.
	 */
	public static ImageLoader getInstance(){
		if(null==instance){
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * hashCode can be negative, giving file names such as "-12".
	 */
	public File getCacheFile(String url) {
		// Files are named by the URL's hashCode, so equal URLs always map to the same file.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	/**
	 * Each task is its own Thread, started once by load.
	 */
	private static class LoadTask extends Thread {
		private String url;
		private ImageView imageView;
		private File cacheFile;
		/**
		 * Guarded by the task's own monitor, which cancel and run both hold.
		 */
		private Boolean cancelled = false;

		private LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
			cacheFile = ImageLoader.getInstance().getCacheFile(url);
		}

		/**
		 * Blocking network call, run here from the task's thread; a body that is not a decodable
		 * image also yields null.
		 */
		public static Bitmap downloadBitmap(String urlString) {
			Bitmap bitmap = null;
			Response response = null;
			try {
				Request request = new Request.Builder().url(urlString).get().build();
				// Any IOException gives a null bitmap, which callers treat as a failed load.
				response = CertifyManager.getInstance().getHttpClient().newCall(request).execute();
				bitmap = BitmapFactory.decodeStream(response.body().byteStream());
			} catch (IOException e) {
			} finally {
				if (response != null) {
					// The body is closed whether or not decoding succeeded.
					response.body().close();
				}
			}
			return bitmap;
		}

		public String getUrl() {
			return url;
		}

		/**
		 * May run on the caller's thread while run is working; holding the same lock makes the
		 * flag change visible to run.
		 */
		public void cancel() {
			synchronized (this) {
				cancelled = true;
				// Clearing the tag lets load start a fresh task for this view.
				imageView.setTag(null);
				notifyAll();
			}
		}

		@Override
		public void run() {
			synchronized (this) {
				// Checked before the disk or network work so that a task cancelled early costs
				// nothing.
				if (cancelled) {
					return;
				}
			}
			// A missing or unreadable cache file decodes to null and falls through to the
			// download.
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			if (bitmap == null) {
				bitmap = downloadBitmap(url);
				if (bitmap != null) {
					try {
						// The cache is written only after a fresh download; a failed write is
						// ignored and the bitmap is still shown.
						FileOutputStream fos = new FileOutputStream(cacheFile);
						// PNG ignores the quality value, and every cached image is re-encoded as
						// PNG whatever its source format.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
					}
				}
			}
			synchronized (this) {
				// Checked again because the view may have been given a new URL while downloading,
				// and an old image must not replace the new one.
				if (cancelled) {
					return;
				}
			}
			// Clearing the tag marks the view idle, so a later load of the same URL starts a new
			// task.
			imageView.setTag(null);
			final Bitmap finalBitmap = bitmap;
			// Views may be touched only on the UI thread. A null bitmap leaves the current image
			// in place.
			imageView.post(new Runnable() {

				@Override
				public void run() {
					if (finalBitmap != null) {
						imageView.setImageBitmap(finalBitmap);
					}
				}
			});
		}
	}

	public void init(Context context) {
		// The app's internal cache dir, which the system may clear when storage runs low.
		cacheDir = context.getCacheDir();
	}

	public void load(ImageView imageView, String url) {
		// The view's tag holds its running task. Asking again for the same URL is a no-op, and a
		// different URL cancels the old task.
		LoadTask loadtask = (LoadTask) imageView.getTag();
		if (loadtask != null) {
			if (url.equals(loadtask.getUrl())) {
				return;
			} else {
				loadtask.cancel();
			}
		}
		// The cache path is fixed in the constructor, so init must already have run.
		loadtask = new LoadTask(url, imageView);
		imageView.setTag(loadtask);
		loadtask.start();
	}

	public void reset() {
		// The next getInstance builds a new loader, which needs init again before use.
		instance = null;
	}
}
