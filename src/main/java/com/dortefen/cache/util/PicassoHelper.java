/*
 * Loads images into ImageViews through one Picasso instance with an OkHttp disk cache and an LRU
 * memory cache. HTTP URLs go to Picasso, while other names are resolved to app resources, first as
 * raw and then as drawable, by their raw file name. Watermark icons are found on the element
 * itself, through an "@" reference, or by the element id via ParseVideoJson. Resource lookups use
 * WBCommonUtils.mContext rather than the stored context.
 */
package com.dortefen.cache.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.dortefen.parsedata.ParseVideoJson;
import com.dortefen.parsedata.bean.BaseElements;
import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.parsedata.utils.FileUtils;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.recorder.util.LogUtils;

import java.io.InputStream;

public class PicassoHelper {

    private Context mContext;

    private static final String TAG = PicassoHelper.class.getSimpleName();

    private static PicassoHelper mInstance;

    /**
     * 5 MB of decoded images held in memory.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 5 * 1024 * 1024;
    /**
     * 20 MB times 2, i.e. 41,943,040 bytes (40 MB) of disk cache.
     */
    private static final int MAX_DISK_CACHE_SIZE = 20 * 1024 * 1024*2;

    private Picasso mPicasso;

    public PicassoHelper(Context mContext){
        this.mContext = mContext;
        mPicasso = new Picasso.Builder(mContext).downloader(new OkHttpDownloader(mContext, MAX_DISK_CACHE_SIZE)).memoryCache(new LruCache(MAX_MEMORY_CACHE_SIZE)).build();
    }

    /**
     * The first context passed builds the instance; later contexts are ignored.
     */
    public static PicassoHelper getInstance(Context context){
        if(mInstance == null){
            synchronized (PicassoHelper.class){
                mInstance = new PicassoHelper(context);
            }
        }
        return mInstance;
    }

    public void loadImage(String url,ImageView imageView) {
        if(!StringUtils.isEmpty(url) && imageView != null){
            // Non-HTTP names load synchronously as resources; if neither a raw nor a drawable
            // resource matches, the view is left unchanged.
            if(FileUtils.isHttpFileName(url)){
                mPicasso.load(url).into(imageView);
            }else{
                String pkName = WBCommonUtils.mContext.getPackageName();
                int currentpackageid = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "raw", pkName);
                if(currentpackageid <= 0){
                    currentpackageid = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "drawable", pkName);
                }
                if(currentpackageid > 0){
                    imageView.setImageResource(currentpackageid);
                }
            }
        }
    }

    public void loadImage(int id,ImageView imageView) {
        mPicasso.load(id).into(imageView);
    }

    public void loadItemIcon(WatermarkElements element,ImageView imageView, Bitmap mFaceImgItemBitmap){
        String iconStr = null;
        // An "@" icon is an element reference: the part returned by getFileNameA must parse as an
        // integer id, or Integer.valueOf throws NumberFormatException. An unknown id returns
        // without loading.
        if(!StringUtils.isEmpty(element.icon)) {
            if(element.icon.startsWith("@")){
                LogUtils.d("ailey","isStartWith @:"+element.icon);
                String iconStringA = FileUtils.getFileNameA(element.icon);
                LogUtils.d("ailey","iconStr:"+iconStringA);
                BaseElements mElementType = ParseVideoJson.getInstance().getElementById(Integer.valueOf(iconStringA));
                if (mElementType == null) return;
                iconStr = mElementType.icon;
            }else{
                iconStr = element.icon;
            }
        } else {
            // With no icon of its own, the element's id is looked up, and its registered icon is
            // used.
            BaseElements mElementType = ParseVideoJson.getInstance().getElementById(element.id);
            if (mElementType == null) return;
            iconStr = mElementType.icon;
        }

        // A bundled resource wins over a URL; if the icon is neither a resource nor an HTTP name,
        // nothing is loaded.
        if (!StringUtils.isEmpty(iconStr)) {
            int currentpackageid = getRawResId(iconStr);
            if(currentpackageid > 0){
                mPicasso.load(currentpackageid).into(imageView);
                return ;
            }
        }
        if(FileUtils.isHttpFileName(iconStr)){
            mPicasso.load(iconStr).into(imageView);
        }
    }

    /**
     * Decodes at 4 bytes per pixel (ARGB_8888), synchronizing on this instance.
     */
    protected Bitmap decodeBitmap(int resId) {
        synchronized (this) {
            InputStream inputStream = WBCommonUtils.mContext.getResources()
                    .openRawResource(resId);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(inputStream, null, opts);
        }
    }

    /**
     * Returns 0 when neither a raw nor a drawable resource matches the name.
     */
    private int getRawResId(String url){
        String pkName = WBCommonUtils.mContext.getPackageName();
        int currentpackageid = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "raw", pkName);
        if (currentpackageid <= 0) {
            currentpackageid = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "drawable", pkName);
        }
        return currentpackageid;
    }

}
