/*
 * Shows images in ImageViews. display first tries an LRU memory cache keyed by url and size. On a
 * miss it queues a request that one background HandlerThread decodes, either straight from a local
 * file with an optional center crop, or from a DiskBitmapCache. Requests wait on a stack, and only
 * one is handed to the worker at a time. The worker answers with MSG_LOADED, and the main handler
 * shows the bitmap if the view's tag still names that url, then sends the next request.
 * getInstance only works on the main thread, and the main handler runs there too.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * Loads images into {@link ImageView}s on a background thread, using a memory
 * cache and a disk cache.
 * <p>
 * The inner class ImageLoadHandler does the loading.
 * </p>
 */
public class ThumbnailLoader {

    /**
     * Passed to DiskBitmapCache.open as its size limit; 20971520 is 20 * 1024 * 1024.
     */
    private static final int DISK_CACHE_SIZE = 20971520;
    /**
     * Subfolder name passed to DiskBitmapCache.getCacheFolder for the disk cache location.
     */
    private static final String DISK_CACHE_DIR = "thumbnails";
    /**
     * Length of the scratch buffer given to BitmapFactory as inTempStorage for each local decode.
     */
    private static final int TEMP_STORAGE_SIZE = 12288;

    /**
     * Worker thread message: decode the ImageLoadRequest carried in obj.
     */
    private static final int MSG_LOAD = 1;
    /**
     * Main thread message: obj carries the decoded Bitmap, or null if nothing was decoded.
     */
    private static final int MSG_LOADED = 2;
    /**
     * Worker thread message: quit the worker looper, which ends the thread.
     */
    private static final int MSG_STOP = 3;

    /**
     * Application context, so the singleton never keeps an Activity alive.
     */
    private static Application appContext;

    /**
     * In-memory {@link LruCache} of loaded bitmaps.
     */
    public LruCache<String, Bitmap> memoryCache;
    /**
     * Disk cache of loaded bitmaps.
     *
     * @see DiskBitmapCache
     */
    public DiskBitmapCache diskCache;

    /**
     * The single shared loader, created on the first getInstance call and returned on every later
     * one.
     */
    private static ThumbnailLoader instance;

    /**
     * Get {@link ThumbnailLoader} instance
     */
    public static ThumbnailLoader getInstance(Context context) {
        // The main-thread check also means mainHandler, built in the constructor with no looper
        // argument, binds to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        // Only the first caller's application context is stored; later contexts passed in are
        // ignored.
        if (appContext == null) {
            appContext = (Application) context.getApplicationContext();
        }
        if (instance == null) {
            instance = new ThumbnailLoader(appContext);
        }
        return instance;
    }

    private ThumbnailLoader(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryClass();

        // The limit is in the units returned by sizeOf, which are pixel bytes, so the cache holds
        // about 8388608 bytes of bitmap data. For example, a 100x80 ARGB_8888 bitmap counts 100 *
        // 4 * 80 = 32000.
        memoryCache = new LruCache<String, Bitmap>(8388608) {
            @Override
            protected int sizeOf(String k, Bitmap v) {
                return v.getRowBytes() * v.getHeight();
            };
        };

        // Opened once for the singleton. The worker reads it for urls that are not local paths.
        diskCache = DiskBitmapCache.open(context,
                DiskBitmapCache.getCacheFolder(context, DISK_CACHE_DIR),
                DISK_CACHE_SIZE);
    }

    /**
     * Created lazily by sendRequest and null until the first request. mainHandler skips
     * sendRequest while it is null.
     */
    private Handler workerHandler;
    /**
     * A stack, so the newest request is served first and views that just came on screen load
     * before ones requested earlier.
     */
    private Stack<ImageLoadRequest> pendingRequests = new Stack<ImageLoadRequest>();
    /**
     * At most one entry at a time, because workerIdle lets sendRequest hand only one request to
     * the worker. Each MSG_LOADED takes the entry added by sendRequest.
     */
    private Queue<ImageLoadRequest> inFlightRequests = new LinkedList<ImageLoadRequest>();
    /**
     * True when the worker holds no request. sendRequest sends only then and clears it, and
     * mainHandler sets it back on every reply.
     */
    private boolean workerIdle = true;
    /**
     * Whether the next bitmap shown by mainHandler fades in. The worker sets it after cropping,
     * and mainHandler clears it after one animated set.
     */
    private boolean animateNext = true;
    /**
     * Bound to the main looper, which getInstance enforces. Any message it receives frees the
     * worker, not just MSG_LOADED.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_LOADED:
                        // remove() throws on an empty queue, so every MSG_LOADED must match an
                        // earlier add in sendRequest.
                        ImageLoadRequest request = inFlightRequests.remove();
                        // A null bitmap from a failed or non-local miss skips display but still
                        // falls through to free the worker below.
                        if (request != null && request.view != null
                                && request.view.getTag() != null && request.url != null
                                && msg.obj instanceof Bitmap && msg.obj != null) {
                            Bitmap bmp = (Bitmap) msg.obj;
                            // The view may have been reused for another url since the request was
                            // queued. Only a result whose url still matches the tag is shown.
                            if (request.url.equals((String) request.view.getTag())) {
                                // A stale result is dropped here, but when width and height are
                                // non-zero the worker has already cached it. Showing that url at
                                // the same size again then hits memoryCache.
                                setBitmap(request.view, bmp, animateNext);
                                // Only one result fades in; later ones are set directly until the
                                // worker sets this flag again after cropping.
                                animateNext = false;
                            }
                        }
                        break;
                }
            }
            // Any message marks the worker free and starts the next pending request.
            workerIdle = true;
            if (workerHandler != null) {
                sendRequest();
            }
        }
    };

    /**
     * Display the image located by URL
     */
    public void display(ImageView view, String url, int placeholderResId, int width, int height) {
        // A null view does nothing at all, not even the placeholder.
        if (view == null) {
            return;
        }
        // A negative id skips the placeholder and leaves the current image in place. Otherwise the
        // background is set only if the view has none, and the old image is always cleared.
        if (placeholderResId >= 0) {
            if (view.getBackground() == null) {
                view.setBackgroundResource(placeholderResId);
            }
            view.setImageDrawable(null);
        }
        // A null or empty url stops after the placeholder step, with no cache lookup and no
        // request.
        if (url == null || url.equals("")) {
            return;
        }

        // The tag records the latest url for this view. The main handler compares it with the
        // request url.
        view.setTag(url);

        // Key is url + width + height as strings, e.g. "/sdcard/a.jpg" with 100 and 80 gives
        // "/sdcard/a.jpg10080".
        Bitmap bmp = memoryCache.get(url + String.valueOf(width) + String.valueOf(height));
        // Cache hits are set at once without the fade, and no request is queued.
        if (bmp != null) {
            setBitmap(view, bmp, false);
        } else {
            String filename = buildCachePath(url);
            if (filename != null) {
                enqueue(new ImageLoadRequest(view, url, filename, placeholderResId, width, height));
            }
        }
    }

    private void enqueue(ImageLoadRequest request) {
        // Drops any older pending request for the same view, so a reused view loads only its
        // latest url.
        Iterator<ImageLoadRequest> it = pendingRequests.iterator();
        while (it.hasNext()) {
            ImageLoadRequest r = it.next();
            if (r.view == request.view) {
                it.remove();
            }
        }
        // push puts the new request on top, so sendRequest pops it next.
        pendingRequests.push(request);
        // Sends the request only if the worker is idle. Otherwise it waits until mainHandler's
        // next reply calls sendRequest.
        sendRequest();
    }

    private void sendRequest() {
        // The worker thread starts on the first request and is reused after that.
        if (workerHandler == null) {
            // One named thread serves every request in turn.
            HandlerThread handlerThread = new HandlerThread("image_loader");
            handlerThread.start();
            workerHandler = new ImageLoadHandler(handlerThread.getLooper());
        }
        // If A and then B are pushed while the worker is busy, B is popped on the next reply and A
        // after it.
        if (workerIdle && pendingRequests.size() > 0) {
            ImageLoadRequest request = pendingRequests.pop();
            // obj carries the request to the worker, which reads it in
            // ImageLoadHandler.handleMessage.
            Message msgReq = workerHandler.obtainMessage(MSG_LOAD, request);
            workerHandler.sendMessage(msgReq);

            workerIdle = false;

            // The reply is handled on the main looper. When sendRequest runs on the main thread,
            // the reply cannot be processed before this add completes.
            inFlightRequests.add(request);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBitmap(ImageView view, Bitmap bmp, boolean animated) {
        // display passes false for cache hits; mainHandler passes animateNext.
        if (animated) {
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(android.R.color.transparent),
                    new BitmapDrawable(bmp)
            });
            // Cross-fade makes the first layer fade out while the bitmap fades in, instead of the
            // bitmap drawing over it.
            drawable.setCrossFadeEnabled(true);
            view.setImageDrawable(drawable);
            // 300 ms cross-fade from transparent to the bitmap.
            drawable.startTransition(300);
        } else {
            view.setImageBitmap(bmp);
        }
    }

    private String buildCachePath(String url) {
        // A url without a '.' gets no cache path, and display then queues nothing.
        int start = url.lastIndexOf('.');
        if (start == -1) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // The suffix is everything from the last '.', so /sdcard/a.jpg gives the cache dir, '/',
        // CacheFileNames.forUrl of the url, and then .jpg.
        builder.append(appContext.getCacheDir().toString()).append('/');
        builder.append(CacheFileNames.forUrl(url)).append(url.substring(start));
        return builder.toString();
    }

    /**
     * Clears only requests not yet sent. A request the worker already holds still finishes and is
     * delivered.
     */
    public void stop() {
        // inFlightRequests is left alone, so the reply for a request already sent still finds its
        // entry.
        pendingRequests.clear();
    }

    /** Background {@link Handler} that decodes images for {@link ThumbnailLoader}. */
    private class ImageLoadHandler extends Handler {

        private ImageLoadHandler(Looper looper) {
            super(looper);
        }

        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void handleMessage(Message msg) {
            // Stays null unless a decode or cache read succeeds, and is sent back either way.
            Bitmap bmp = null;

            if (msg != null) {
                switch (msg.what) {
                    case MSG_LOAD:
                        // Any other obj skips the load, and the null reply below still frees the
                        // worker.
                        if (msg.obj != null && msg.obj instanceof ImageLoadRequest) {
                            ImageLoadRequest request = (ImageLoadRequest) msg.obj;
                            String filePath = request.url;

                            if (filePath == null) {
                                break;
                            }
                            // Local files are decoded directly; anything else comes from the disk cache.
                            if (filePath.toLowerCase().contains("sdcard")
                                    || filePath.toLowerCase().contains("storage")) {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                int ph = opts.outWidth;
                                int pw = opts.outHeight;
                                opts.inPurgeable = true;
                                opts.inDither = false;
                                opts.inTempStorage = new byte[TEMP_STORAGE_SIZE];

                                opts.inInputShareable = true;
                                // The full image is decoded at its native size with no sampling.
                                // Scaling happens only in the crop below.
                                opts.inJustDecodeBounds = false;
                                FileInputStream fis = null;
                                try {
                                    fis = new FileInputStream(new File(filePath));
                                    // The descriptor belongs to the open stream, which the finally
                                    // block closes once the decode returns.
                                    bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
                                            opts);
                                }
                                catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // On an open or read failure a null result is sent here. break
                                    // then leaves the switch and skips the send at the end, so
                                    // only one reply goes out. The finally block still closes the
                                    // stream.
                                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_LOADED, null));
                                    break;
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_LOADED, null));
                                    break;
                                }
                                finally {
                                    try {
                                        if (fis != null) {
                                            fis.close();
                                        }
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                SoftReference<Bitmap> bitmapReference;
                                bitmapReference = new SoftReference<Bitmap>(bmp);
                                Bitmap bitmapTemp;
                                // Zero width or height means no crop, and the full decode is what
                                // gets returned.
                                if (request.width != 0 && request.height != 0) {
                                    if (bitmapReference != null) {
                                        bitmapTemp = bitmapReference.get();
                                    }
                                    else {
                                        bitmapTemp = bmp;
                                    }
                                    // Scales and center-crops to exactly width x height.
                                    // OPTIONS_RECYCLE_INPUT lets it recycle the source bitmap.
                                    Bitmap cutBmp = ThumbnailUtils.extractThumbnail(
                                            bitmapTemp, request.width, request.height,
                                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                    // A cropped result asks for the fade on the next bitmap
                                    // mainHandler shows.
                                    animateNext = true;
                                    // After this swap bmp is the source and bitmapTemp the crop,
                                    // ready for the recycle check below.
                                    bmp = bitmapTemp;
                                    bitmapTemp = cutBmp;
                                }
                                else {
                                    bitmapTemp = bmp;
                                    bmp = null;
                                }
                                // The isRecycled check avoids recycling a source that
                                // extractThumbnail already recycled. In the uncropped branch bmp
                                // is null, so the full bitmap is kept.
                                if (bmp != null && bmp != bitmapTemp && !bmp.isRecycled()) {
                                    bmp.recycle();
                                    System.gc();
                                }
                                // bmp now holds the result to return: the crop, or the full decode
                                // when there is no crop.
                                bmp = bitmapTemp;
                            }
                            else {
                                // Other urls are read from diskCache with the url as key. No crop
                                // is applied on this path.
                                bmp = diskCache.get(filePath);
                            }

                            if (bmp != null) {
                                // The crop size is part of the key, so the same file requested at
                                // two sizes is cached twice.
                                if (request.width != 0 && request.height != 0) {
                                    // Keeps the first bitmap stored under a key and never replaces
                                    // it.
                                    if (memoryCache.get(filePath + request.width + request.height) == null) {
                                        memoryCache.put(filePath + request.width + request.height,
                                                bmp);
                                    }
                                }
                                else {
                                    if (memoryCache.get(filePath) == null) {
                                        memoryCache.put(filePath, bmp);
                                    }
                                }
                            }
                        }

                        // The result, including null, goes back to the main thread, which then
                        // sends the next request.
                        if (mainHandler != null) {
                            Message msgLoaded = mainHandler.obtainMessage(MSG_LOADED, bmp);
                            mainHandler.sendMessage(msgLoaded);
                        }
                        break;
                    case MSG_STOP:
                        // Quitting the looper ends the HandlerThread and drops any messages still
                        // queued on it.
                        Looper.myLooper().quit();
                        break;
                }
            }
        }
    }

    /** A pending request to show an image in a view. */
    private class ImageLoadRequest {
        private ImageView view;
        private String url;
        private String filePath;
        private int placeholderRes;
        /**
         * Width and height of 0 mean the decoded image is used uncropped.
         */
        private int width = 0;
        private int height = 0;

        private ImageLoadRequest(ImageView view, String url, String filePath,
                int placeholderRes, int width, int height) {
            this.view = view;
            this.url = url;
            this.filePath = filePath;
            this.placeholderRes = placeholderRes;
            this.width = width;
            this.height = height;
        }
    }
}
