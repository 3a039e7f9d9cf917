package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.App;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩：按最大宽高缩小、按大小降低质量、存为JPEG文件
 */
public class CompressUtils {

	public interface ICompressImageCompleteResult {
		void onResult(File file);
	}

	/** 按最大宽高缩小读入的图片；读不出时为null */
	public static Bitmap getCompressedBitmap(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// This doubles the sample while the halved size still reaches the limit. E.g. 4000 wide
		// with max 1000: 2000 and 1000 reach it and 500 stops, so the sample is 4, giving 1000 px.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Sampling only halves, so this scales the rest of the way. It never enlarges, and each
		// side stays at least 1.
		float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	/** 降低JPEG质量直到不超过maxKb千字节 */
	public static Bitmap compressBitmapByLowerQulity(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down by 10 but not below 10. The last result is returned even if it is
		// still too large.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The result is decoded back into a Bitmap, so the lower quality shows as artifacts, not
		// as fewer pixels.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static File compressAndSaveBitmap(Bitmap bitmap, File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		FileUtil.createParentDir(file);
		return FileUtil.writeBytesToFile(file, out.toByteArray()) ? file : null;
	}

	public static File getCompressedBitmapFileSyc(String path, float maxWidth, float maxHeight) {
		Bitmap bitmap = getCompressedBitmap(path, maxWidth, maxHeight);
		return bitmap == null ? null : saveToCache(bitmap);
	}

	public static void getCompressedBitmapFileAsyc(final String path, final float maxWidth, final float maxHeight,
			ICompressImageCompleteResult result) {
		run(new Job() {
			File make() {
				return getCompressedBitmapFileSyc(path, maxWidth, maxHeight);
			}
		}, result);
	}

	public static void getCompressedBitmapFileAsyc(final Bitmap bitmap, ICompressImageCompleteResult result) {
		run(new Job() {
			File make() {
				return bitmap == null ? null : saveToCache(bitmap);
			}
		}, result);
	}

	private static File saveToCache(Bitmap bitmap) {
		// nanoTime keeps the file names of separate calls apart.
		return compressAndSaveBitmap(bitmap, new File(App.getApp().getCacheDir(), "compress_" + System.nanoTime() + ".jpg"));
	}

	private abstract static class Job {
		abstract File make();
	}

	private static void run(final Job job, final ICompressImageCompleteResult result) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				return job.make();
			}

			@Override
			protected void onPostExecute(File file) {
				// This runs on the main thread. file is null when decoding or writing failed.
				result.onResult(file);
			}
		}.execute();
	}
}
