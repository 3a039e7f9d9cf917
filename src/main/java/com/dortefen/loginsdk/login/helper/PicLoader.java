/*
 * Loads a bitmap for a URL into an ImageView on the ConcurrentAsyncTask thread pool, using
 * ImageLoaderUtils' cache. The target view comes from addRemoteView (an inflated RemoteViews root)
 * or from loadImage. loadPicture then picks an ImageView from that target. Each loader tracks one
 * task, and every new load or cancel() cancels the previous one. The static forceDownload flag
 * decides whether a load may request the image or only decode an already cached copy.
 */
package com.dortefen.loginsdk.login.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.loginsdk.utils.PicUtils;

import java.lang.ref.WeakReference;

public class PicLoader {

    /**
     * The most recent load; it is cancelled and replaced on each new load.
     */
    BitmapLoadTask loadTask;
    private View targetView;

    /**
     * 将远程view加入父布局，并作为加载图片的目标view
     * @param parent 父布局
     * @param remoteView 远程view
     */
    public PicLoader addRemoteView(View parent, RemoteViews remoteView) {
        // A null RemoteViews or a parent that is not a ViewGroup leaves targetView as it was.
        if (remoteView != null && parent instanceof ViewGroup) {
            View root = remoteView.apply(parent.getContext(), (ViewGroup) parent);
            ((ViewGroup) parent).addView(root);
            targetView = root;
        }
        return this;
    }

    /**
     * 针对远程view或存在子imageView的情况，找到第一个imageView,加载图片
     * @param picUrl 图片地址
     */
    public void loadPicture(String picUrl) {
        ImageView imageView = null;
        // Only the target itself or its direct children are checked, and the first child ImageView
        // wins; nested ones are not found.
        if (targetView instanceof ImageView) {
            imageView = (ImageView) targetView;
        } else {
            if (targetView instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
                    View child = ((ViewGroup) targetView).getChildAt(i);
                    if (child instanceof ImageView) {
                        imageView = (ImageView) child;
                        break;
                    }
                }
            }
        }

        // When no ImageView is found, no task starts and any earlier task keeps running.
        if (imageView != null) {
            if (loadTask != null) {
                // The old task is cancelled so its late result, blocked by the isCancelled check
                // in onPostExecute, cannot overwrite the new picture.
                loadTask.cancel(true);
            }
            loadTask = new BitmapLoadTask(imageView);
            loadTask.executeOnExecutor(ConcurrentAsyncTask.THREAD_POOL_EXECUTOR, picUrl);
        }
    }

    private static class BitmapLoadTask extends ConcurrentAsyncTask<String, Void, Bitmap> {

        /**
         * Weak, so a pending load does not keep the view alive; if the view is collected, the
         * result is dropped.
         */
        WeakReference<ImageView> imageRef;

        public BitmapLoadTask(ImageView imageView) {
            imageRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap result = null;
            // A null or empty URL skips loading and returns null, so the view keeps its current
            // image.
            if (!TextUtils.isEmpty(url)) {
                try {
                    ImageLoaderUtils loader = ImageLoaderUtils.getInstance();
                    Uri imageUri = Uri.parse(url);
                    // Forced loads request the image and then decode the cached file. Otherwise an
                    // image not already cached yields null and nothing is downloaded.
                    if (forceDownload) {
                        loader.requestImage(imageUri);
                        result = PicUtils.decodeBitmap(loader.getCachedPath(imageUri));
                    } else {
                        if (loader.isCached(imageUri)) {
                            result = PicUtils.decodeBitmap(loader.getCachedPath(imageUri));
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Any exception while loading or decoding is swallowed and leaves the result null.
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The bitmap is applied only if the view still exists, decoding succeeded and the task
            // was not cancelled.
            if (imageRef != null && imageRef.get() != null && bitmap != null && !isCancelled()) {
                imageRef.get().setImageBitmap(bitmap);
            }
        }
    }

    public void loadImage(ImageView imageView, String picUrl) {
        // Unlike loadPicture, this always replaces the target and starts a task, even for a null
        // URL.
        targetView = imageView;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new BitmapLoadTask((ImageView) targetView);
        loadTask.executeOnExecutor(ConcurrentAsyncTask.THREAD_POOL_EXECUTOR, picUrl);
    }

    /**
     * Static, so the value from the last loadImageForced call is read by every later task of every
     * PicLoader until it is changed.
     */
    private static boolean forceDownload = false;
    public void loadImageForced(ImageView loginPlateAd, String adpic, boolean isForceDownload) {
        // The flag is set before the load is handed to the executor, so the task reads this value.
        forceDownload = isForceDownload;
        loadImage(loginPlateAd, adpic);
    }

    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // After cancel, loadPicture finds no view until addRemoteView or loadImage sets a target
        // again.
        targetView = null;
        loadTask = null;
    }

}
