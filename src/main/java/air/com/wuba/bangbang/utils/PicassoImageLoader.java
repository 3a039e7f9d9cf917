/*
 * Wraps Picasso in two ways: static one-shot loaders for URLs, and a fluent chain. In the chain,
 * with() or loadFile() starts a request kept in the static RequestCreator, the option methods
 * change that same request, and an into() runs it. Each option method returns the shared instance,
 * not a fresh builder, so a chain only works in the order start, options, into. The stored request
 * is not cleared after into, so a second into reruns the request as last configured.
 */
package air.com.wuba.bangbang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * @className:PicassoImageLoader.java
 */
public class PicassoImageLoader {
    /**
     * Created on the first with(); the private constructor stops other code from making more.
     */
    private static PicassoImageLoader instance;
    /**
     * This builder state is static, so interleaved with()/into() chains on different threads or
     * views overwrite each other's request.
     */
    private static RequestCreator requestCreator;
    /*缩放的模式为center crop	*/
    public static final int MODE_CENTER_CROP = 1;
    /*缩放的模式为center inside	*/
    public static final int MODE_CENTER_INSIDE = 2;

    private PicassoImageLoader() {
    }

    /**
     * 加载带占位图的图片
     *
     * @param context
     * @param url
     * @param placeholderId 占位图
     * @param imageView
     */
    public static void loadImageWithPlaceholder(Context context, String url, int placeholderId,
            ImageView imageView) {
        // A null or empty url shows the placeholder at once without Picasso. A non-empty url not
        // starting with "http" does nothing at all and leaves the view as it was. The prefix test
        // also admits "https".
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderId);
        } else if (url.startsWith("http")) {
            // The placeholder shows while Picasso loads the url and stays there if the load fails.
            Picasso.with(context).load(url).placeholder(placeholderId).into(imageView);
        }
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Non-http or empty URLs are skipped entirely, so a recycled view keeps its previous
        // image.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * @param context
     * @param Url 图片的Url
     * @return
     */
    public static PicassoImageLoader with(Context context, String Url) {
        // Lazily created here, so the instance methods only return non-null after the first
        // with().
        if (instance == null) {
            instance = new PicassoImageLoader();
        }
        // Every call starts a new Picasso request; the later chained calls configure this request
        // before into() runs it.
        requestCreator = Picasso.with(context).load(Url);
        return instance;
    }

    /**
     * This must follow with(), because it returns the static instance, which is null until with()
     * has been called once.
     */
    public PicassoImageLoader loadFile(Context context, File file) {
        // Replaces any request started by with(); the Context only selects Picasso's shared
        // instance.
        requestCreator = Picasso.with(context).load(file);
        return instance;
    }

    /**
     * 取得最后的RequestCreator ,立即执行
     *
     * @param imageView
     */
    public void into(ImageView imageView) {
        // Runs the request configured so far. The field is not cleared, so a new chain must start
        // with with() or loadFile().
        requestCreator.into(imageView);
    }

    /**
     * 取得最后的RequestCreator，立即执行
     *
     * @param view
     * @param callback
     */
    public void into(ImageView view, Callback callback) {
        // The callback is told whether this load into the view succeeded or failed.
        requestCreator.into(view, callback);
    }

    /**
     * 立即执行
     *
     * @param target
     */
    public void into(Target target) {
        // The Target receives the loaded bitmap instead of an ImageView.
        requestCreator.into(target);
    }

    /**
     * Both known modes first resize to width by height, then crop or fit within that box.
     */
    public PicassoImageLoader resize(int width, int height, int resizeMode) {
        // An unknown resizeMode applies no resize and no scaling at all.
        switch (resizeMode) {
            case MODE_CENTER_CROP:
                // Picasso needs resize before centerCrop or centerInside, which is why each case
                // sets it first.
                requestCreator.resize(width, height);
                requestCreator.centerCrop();
                break;
            case MODE_CENTER_INSIDE:
                requestCreator.resize(width, height);
                requestCreator.centerInside();
                break;
        }
        return instance;
    }

    public PicassoImageLoader placeholderResId(int id) {
        // Changes the shared request in place, like the other option methods.
        requestCreator.placeholder(id);
        return instance;
    }

    public PicassoImageLoader placeholderDrawable(Drawable drawable) {
        requestCreator.placeholder(drawable);
        return instance;
    }

    public PicassoImageLoader errorResId(int id) {
        requestCreator.error(id);
        return instance;
    }

    public PicassoImageLoader errorDrawable(Drawable drawable) {
        requestCreator.error(drawable);
        return instance;
    }

    /**
     * The id is the image shown if this uncached load fails.
     */
    public PicassoImageLoader errorNoCache(int id) {
        // This skips the memory cache and the HTTP cache for this request, so the image is always
        // fetched again.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                .error(id);
        return instance;
    }
}
