package com.android.gmacs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;

/** A picture loaded by url at the view's size, with a picture to show before and one on failure. */
public class NetworkImageView extends ImageView {
    /**
     * Set the size before setImageUrl; it is read when the request starts.
     */
    private int viewWidth;
    private int viewHeight;
    private int defaultImageResId;
    private int errorImageResId;
    private String url;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView setViewWidth(int width) {
        viewWidth = width;
        return this;
    }

    public NetworkImageView setViewHeight(int height) {
        viewHeight = height;
        return this;
    }

    public NetworkImageView setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        return this;
    }

    public NetworkImageView setErrorImageResId(int resId) {
        errorImageResId = resId;
        return this;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(final String url) {
        this.url = url;
        // The default shows at once, so a reused view does not keep its last picture while
        // loading.
        if (defaultImageResId != 0) setImageResource(defaultImageResId);
        RequestManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Results for an older url are ignored, since a reused view may already have asked
                // for another.
                if (response.getBitmap() != null && url.equals(NetworkImageView.this.url)) setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A 0 error id leaves whatever is showing.
                if (errorImageResId != 0 && url.equals(NetworkImageView.this.url)) setImageResource(errorImageResId);
            }
        }, viewWidth, viewHeight);
    }
}
