package air.com.wuba.bangbang.common.share.proxy;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

class Util {

	/** PNG bytes of the bitmap (the thumbnail of a shared message); null gives null. */
	static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// The bytes are already written, so recycling is safe here; the caller must not use
			// the bitmap afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
