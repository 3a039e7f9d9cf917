/*
 * get builds a cache key from the size and url and answers the listener at once with whatever the
 * memory cache holds, which may be a null bitmap. On a miss it queues a job on a three-thread
 * pool. The job reads the bytes from a file or over HTTP, decodes the bounds to choose a
 * power-of-two sample size, decodes, caches, and posts the bitmap to the main thread. There the
 * container gets the bitmap and the listener is called again with isImmediate false. Failures
 * arrive as onErrorResponse on the main thread. The same container is returned and delivered both
 * times, so callers can match answers by identity.
 */
package com.android.gmacs.downloader.oneshot.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.gmacs.downloader.oneshot.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by url (or local path) on background threads, bounded to the size asked for,
 * keeps them in a memory cache when it has one, and answers on the main thread.
 */
public class ImageLoader {
    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    /** Makes one picture of several (a group's avatar). */
    public interface MultiImageComposer {
        Bitmap onCompose(ArrayList<ImageContainer> containers);
    }

    public static class ImageContainer {
        private final String url;
        private Bitmap bitmap;

        ImageContainer(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() { return bitmap; }

        public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

        public String getRequestUrl() { return url; }
    }

    /**
     * Shared by every ImageLoader: at most three loads run at once and the rest wait in the queue.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    /** cacheSize in bytes; 0 keeps nothing in memory. */
    public ImageLoader(int cacheSize) {
        // sizeOf counts each bitmap by its bytes, so cacheSize is a byte budget. 4 MB (4,194,304)
        // holds one 1000x1000 ARGB_8888 bitmap of 4,000,000 bytes.
        cache = cacheSize > 0 ? new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
        } : null;
    }

    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight) {
        // Forwards with CENTER_INSIDE and no default or error resource.
        return get(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, 0, 0);
    }

    /** The last two are the default and error pictures of a view; the listener shows them itself. */
    public ImageContainer get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight,
                              ImageView.ScaleType scaleType, int defaultImageResId, int errorImageResId) {
        final String key = maxWidth + "x" + maxHeight + ":" + url;
        Bitmap cached = cache == null ? null : cache.get(key);
        final ImageContainer container = new ImageContainer(url, cached);
        // The listener is always called synchronously once, even on a miss with a null bitmap, so
        // callers can show a default picture right away.
        listener.onResponse(container, true);
        if (cached != null) {
            return container;
        }
        pool.execute(() -> {
            try {
                byte[] data = read(url);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are
                // allocated.
                BitmapFactory.decodeByteArray(data, 0, data.length, o);
                int sample = 1;
                // The sample doubles while halving once more would still reach the bound; 0 means
                // no bound on that side. Width 1000 with maxWidth 200: 500 gives 2, 250 gives 4,
                // 125 is below 200 and stops, so sample 4 yields 250 wide and never less than
                // maxWidth.
                while ((maxWidth > 0 && o.outWidth / (sample * 2) >= maxWidth) || (maxHeight > 0 && o.outHeight / (sample * 2) >= maxHeight)) {
                    sample *= 2;
                }
                // Fresh options clear inJustDecodeBounds so the second decode produces pixels.
                o = new BitmapFactory.Options();
                o.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
                // decodeByteArray returns null for data it cannot decode.
                if (bitmap == null) {
                    throw new VolleyError("not a picture: " + url);
                }
                // LruCache is internally synchronized, so putting from pool threads is allowed.
                if (cache != null) cache.put(key, bitmap);
                main.post(() -> {
                    // The bitmap is set on the main thread before the second onResponse, so the
                    // listener reads it from the container.
                    container.bitmap = bitmap;
                    listener.onResponse(container, false);
                });
            } catch (final Exception e) {
                // Other exceptions, from I/O or HTTP, are wrapped so the listener always gets a
                // VolleyError.
                main.post(() -> listener.onErrorResponse(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e)));
            }
        });
        return container;
    }

    private static byte[] read(String url) throws Exception {
        if (url == null || url.isEmpty()) {
            throw new VolleyError("no url");
        }
        InputStream in;
        // A leading slash means an absolute file path; anything else is opened as a URL.
        if (url.startsWith("/")) {
            in = new FileInputStream(url);
        } else {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            // Only status 200 is accepted; any other code fails the load with the code in the
            // message.
            if (c.getResponseCode() != 200) {
                throw new VolleyError("HTTP " + c.getResponseCode() + " for " + url);
            }
            in = c.getInputStream();
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
