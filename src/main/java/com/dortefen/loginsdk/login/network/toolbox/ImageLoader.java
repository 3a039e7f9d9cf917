package com.dortefen.loginsdk.login.network.toolbox;

import android.graphics.Bitmap;

import com.dortefen.loginsdk.login.network.ResponseListener;

/**
 * Loads pictures for image views: a listener hears of the load and gets the picture in a container.
 */
public class ImageLoader {
    public interface ImageListener extends ResponseListener<Object> {
        /**
         * isImmediate tells whether the picture came during the load call itself rather than
         * later.
         */
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        /**
         * The container only holds the bitmap; the bitmap may be null.
         */
        public ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
