package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class handles disk caching of bitmaps. The disk cache will
 * use any location on disk for storage, so be careful what path is passed into
 * {@link DiskBitmapCache#open(Context, File, long)}.
 */
public class DiskBitmapCache {

	/** Initial capacity of in memory cache key->filepath mapping. */
	private static final int INITIAL_CAPACITY = 32;

	/**
	 * Load factor of in memory cache key->filepath mapping.
	 */
	private static final float LOAD_FACTOR = 0.75f;

	/** Constant determines how many items can be evicted at a time. */
	private static final int MAX_EVICT_PER_FLUSH = 4;

	/** Directory used for disk based storage. */
	private final File cacheDir;

	/**
	 * Map containing all items stored in this bitmap cache. We query this map
	 * to see if the item has been cached.
	 */
	final private Map<String, String> entries;

	/** Current number of entries in the disk cache. */
	private int cacheSize = 0;

	/** Current bytes used by the disk cache. */
	private int cacheBytes = 0;

	/** max num of files. */
	private final int maxEntries = 64;

	/** max size of disk cache. */
	private long maxSize = 5 * 1024 * 1024;

	/** Compression settings when writing images to disk cache */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/** Compression quality when writing images to disk cache */
	private int compressQuality = 70;

	/** Size of buffer for writing bytes to disk cache. */
	private final int bufferSize = 4 * 1024;

	/** Filename filter used to pick out cache files. */
	private static final FilenameFilter CACHE_FILENAME_FILTER = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			// Only files that start with the cache prefix are accepted, so clearing never deletes
			// other files in the directory.
			return filename.startsWith(CACHE_PREFIX);
		}
	};

	/** Cache file prefix. */
	private static final String CACHE_PREFIX = "cache_";

	/**
	 * Constructor private to force use of {@link DiskBitmapCache#open}.
	 */
	private DiskBitmapCache(File directory, long maxByteSize) {
		// Create the in-memory mapping.
		entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));

		cacheDir = directory;
		this.maxSize = maxByteSize;
	}

	/**
	 * Opens or creates a disk bitmap cache.
	 */
	public static DiskBitmapCache open(Context context, File directory, long maxByteSize) {
		// mkdir creates only the last path element. If a parent is missing, the checks below fail
		// and open returns null, so callers must handle null.
		if (!directory.exists()) {
			directory.mkdir();
		}

		// Ensure the storage directory is a directory and writable.
		if (!directory.isDirectory() || !directory.canWrite()) {
			return null;
		}

		return new DiskBitmapCache(directory, maxByteSize);
	}

	/**
	 * Puts bitmap to disk cache.
	 */
	public void put(String key, Bitmap bitmap) {
		// The map lock covers the check, the write and the indexing together, so two threads
		// cannot write the same key at once. A key that is already indexed is never rewritten. If
		// the write returns false or throws, the index is left unchanged.
		synchronized (entries) {
			if (entries.get(key) == null) {
				try {
					// Create a file and write the bytes.
					String cacheFilePath = getCacheFilePath(cacheDir, key);
					boolean result = writeBitmap(bitmap, cacheFilePath);
					if (result) {
						put(key, cacheFilePath);
						flushCache();
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * cacheSize always mirrors the map size. cacheBytes grows by the file's length on disk, not by
	 * the bitmap's size in memory.
	 */
	private void put(String key, String filePath) {
		entries.put(key, filePath);
		cacheSize = entries.size();
		cacheBytes += new File(filePath).length();
	}

	/**
	 * Flush the cache.
	 */
	private void flushCache() {
		// Each put evicts at most four entries, so the cache can stay over its limits for a few
		// puts. For example, with 70 entries one flush removes 4, which leaves 66, still above 64.
		for (int i = 0; i < MAX_EVICT_PER_FLUSH; i++) {
			if (cacheSize <= maxEntries && cacheBytes <= maxSize) {
				break;
			}

			// Find the oldest item and delete it from disk and map.
			Map.Entry<String, String> firstItem = entries.entrySet().iterator().next();
			File file = new File(firstItem.getValue());
			long bytes = file.length();
			String key = firstItem.getKey();
			entries.remove(key);
			file.delete();
			cacheSize = entries.size();
			cacheBytes -= bytes;
		}
	}

	/**
	 * Gets cached bitmap.
	 */
	public Bitmap get(String key) {
		synchronized (entries) {
			try {
				String indexedPath = entries.get(key);
				if (indexedPath != null) {
					return BitmapFactory.decodeFile(indexedPath);
				}
				// A file left by an earlier session is indexed on its first lookup, and its bytes
				// are added to the running total.
				String cachePath = getCacheFilePath(cacheDir, key);
				if (new File(cachePath).exists()) {
					put(key, cachePath);
					return BitmapFactory.decodeFile(cachePath);
				} else {
					return null;
				}

			} catch (OutOfMemoryError e) {
				// Decoding a large bitmap can run out of memory. That case is reported as a miss.
				return null;
			}
		}
	}

	/**
	 * Returns true if the in-memory map contains the key, or if the file is in
	 * the disk cache. If the file is in the disk cache, but not indexed in
	 * memory, we add it to the index.
	 */
	public boolean containsKey(String key) {
		// This uses the same disk fallback as get, without decoding the file.
		if (entries.containsKey(key)) {
			return true;
		} else {
			String cachePath = getCacheFilePath(cacheDir, key);
			if (new File(cachePath).exists()) {
				put(key, cachePath);
				return true;
			}
			return false;
		}
	}

	/** Clear the disk cache. */
	public void clearCache() {
		// The files are deleted, and the in-memory index and the byte and entry counters are
		// reset.
		synchronized (entries) {
			deleteCacheFiles(cacheDir);
			entries.clear();
			cacheSize = 0;
			cacheBytes = 0;
		}
	}

	/**
	 * Clears cache in {@code folderPath};
	 */
	public static void clearCacheIn(Context context, String folderPath) {
		File cacheFolder = getCacheFolder(context, folderPath);
		deleteCacheFiles(cacheFolder);
	}

	/**
	 * Deletes cache in dir.
	 */
	private static void deleteCacheFiles(File cacheDir) {
		File[] files = cacheDir.listFiles(CACHE_FILENAME_FILTER);
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	/**
	 * Gets cache folder. <b>Note:</b>It does <b>NOT</b> check if it exists in
	 * file system.
	 * 
	 * @param context
	 *            App context
	 */
	public static File getCacheFolder(Context context, String folder) {
		String cache = context.getCacheDir().getPath();
		return new File(cache + File.separator + folder);
	}

	/**
	 * Gets cache file path for <b>bitmapUrl</b> in <b>cacheDir</b>
	 * 
	 * @param bitmapUrl
	 *            bitmap url
	 */
	public static String getCacheFilePath(File cacheDir, String bitmapUrl) {
		String filePath = null;
		try {
			// The '*' characters are removed and the rest is URL-encoded, so any key becomes a
			// single file name. For example, "a/b*.jpg" becomes "cache_a%2Fb.jpg". Keys that
			// differ only by '*' share one file.
			filePath = cacheDir.getAbsolutePath() + File.separator + CACHE_PREFIX
					+ URLEncoder.encode(bitmapUrl.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return filePath;
	}

	/**
	 * Return url's file path at disk
	 */
	public String getFilePathFor(String webItemUrl) {
		return getCacheFilePath(cacheDir, webItemUrl);
	}

	/**
	 * Sets the compression used when writing images to the disk cache.
	 */
	public void setCompressOptions(Bitmap.CompressFormat compressFormat, int quality) {
		this.compressFormat = compressFormat;
		compressQuality = quality;
	}

	/**
	 * Write bitmap to disk.
	 */
	private boolean writeBitmap(Bitmap bitmap, String filePath) throws IOException, FileNotFoundException {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(filePath), bufferSize);
			// compress returns false when encoding fails. The stream is closed in either case.
			return bitmap.compress(compressFormat, compressQuality, os);
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}
}
