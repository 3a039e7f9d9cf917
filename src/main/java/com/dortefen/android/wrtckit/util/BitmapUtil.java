package com.dortefen.android.wrtckit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Avatars of the call screen: a round one, and a blurred one for the background. */
public class BitmapUtil {
    public static Bitmap circleBitmap(Bitmap src) {
        // The bitmap is cut to its shorter side from the top-left. A 200×300 bitmap gives a
        // 200×200 circle.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** A box blur of a small copy, scaled back up. */
    public static Bitmap fastBlur(Bitmap src) {
        // The blur works on an eighth-size copy, so 800×600 becomes 100×75. The minimum of 1×1
        // keeps tiny bitmaps working.
        int w = Math.max(1, src.getWidth() / 8), h = Math.max(1, src.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // A 5×5 window around each pixel. At the edges the nearest pixel is repeated, so n
                // is always 25.
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx)), yy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = px[yy * w + xx];
                        // c >>> 24 keeps alpha unsigned. The other channels are masked to 0..255.
                        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                // Each average stays within 0..255, so the shifts never spill into the next
                // channel.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        // The copy is scaled back to the source size with filtering, which smooths it further.
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}
