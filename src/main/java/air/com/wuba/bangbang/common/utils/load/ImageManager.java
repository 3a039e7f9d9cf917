package air.com.wuba.bangbang.common.utils.load;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的内存缓存，按md5存取
 */
public class ImageManager {
	private static ImageManager instance;
	/**
	 * The capacity is 4 MiB of bitmap bytes, and the least recently used bitmaps are dropped
	 * first. A single bitmap over 4 MiB is never kept; a 1024x1024 ARGB_8888 bitmap is exactly 4
	 * MiB.
	 */
	private final LruCache<String, Bitmap> mChatCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void putBitmapToChat(String md5, Bitmap bitmap) {
		mChatCache.put(md5, bitmap);
	}
}
