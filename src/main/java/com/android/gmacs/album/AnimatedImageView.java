package com.android.gmacs.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;

/**
 * A picture of the media viewer: it loads the full picture (falling back to the small one) and
 * grows from, and shrinks back to, the thumbnail it was opened from.
 */
public class AnimatedImageView extends ImageView {
    public interface OnImageLoadListener {
        void onLoadingSucceed();

        void onLoadingFailed();
    }

    public interface ExitAnimationListener {
        void onAnimationFinish();
    }

    private AnimateParam param;
    private OnImageLoadListener loadListener;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateParam(AnimateParam param) {
        this.param = param;
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        loadListener = listener;
    }

    /**
     * The full url is tried first, and the small url only if that fails. Only the small one's
     * failure reaches onLoadingFailed.
     */
    public void setImageUrl(final int width, final int height, final String smallUrl, String fullUrl) {
        load(fullUrl, width, height, () -> load(smallUrl, width, height, null));
    }

    private void load(String url, final int width, final int height, final Runnable onFailure) {
        RequestManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The loader first answers at once with no bitmap when nothing is cached. That
                // call is skipped, and the real answer comes later.
                if (response.getBitmap() == null) return;
                setImageBitmap(response.getBitmap());
                // The picture starts at its thumbnail's size and grows to full size. A 100 px
                // thumbnail in a 500 px wide view starts at scale 0.2. The height is floored at 1
                // to avoid dividing by zero.
                if (param != null && param.animate && param.thumbnailWidth > 0 && getWidth() > 0) {
                    setScaleX(param.thumbnailWidth / (float) getWidth());
                    setScaleY(param.thumbnailHeight / (float) Math.max(1, getHeight()));
                    animate().scaleX(1).scaleY(1).setDuration(param.duration).start();
                }
                if (loadListener != null) loadListener.onLoadingSucceed();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (onFailure != null) onFailure.run();
                else if (loadListener != null) loadListener.onLoadingFailed();
            }
        }, 0, 0);
    }

    public void animateExit(final ExitAnimationListener listener) {
        // With no thumbnail size or no laid-out width there is nothing to shrink to, so the
        // listener is told at once.
        if (param == null || param.thumbnailWidth <= 0 || getWidth() == 0) {
            listener.onAnimationFinish();
            return;
        }
        animate().scaleX(param.thumbnailWidth / (float) getWidth()).scaleY(param.thumbnailHeight / (float) Math.max(1, getHeight()))
                .alpha(0).setDuration(param.duration).withEndAction(listener::onAnimationFinish).start();
    }
}
