/*
 * Turns asset references from watermark groups into local files and fetches whatever is missing.
 * Audio ids containing "resource" are mapped to mp3 files in the image loader's cache directory,
 * filled from raw resources on first use. The existence checks decide whether an element's image
 * or font counts as present, either as a cache file from StickerCacheFileHelper or as a raw
 * resource of the same base name. The download methods collect the missing URLs and pair each with
 * a cache path by index. They hand both arrays to DownloadThreadPoolUtil and use an AtomicInteger
 * shared by the callbacks to detect when every file has arrived.
 */
package com.dortefen.cache.util;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.cache.api.IEffectDownloadListener;
import com.dortefen.cache.download.DownloadThreadPoolUtil;
import com.dortefen.cache.download.FileDownloadFinishCallBack;
import com.dortefen.cache.download.StickerDownloadManager;
import com.dortefen.cache.rule.StickerCacheFileHelper;
import com.dortefen.parsedata.bean.GroupData;
import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.parsedata.utils.FileUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dortefen.recorder.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FodderUtil {

    private static double duration = 0;

    /**
     * Passes name=false, so the id is reduced through FileUtils.getFileRawName before it is used
     * as a file name.
     */
    public static String getLocalFilePath(Context context, String id) {
        return getLocalFilePath(context, id, false);
    }

    /**
     * 音轨文件拷贝在缓存目录下，之前已有缓存文件则不会从raw中重新拷贝
     */
    public static String getLocalFilePath(Context context, String id, boolean name){
        // A null or empty id yields "" rather than null.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        // Ids without "resource" are returned unchanged; with "resource" but a null context the
        // result is null.
        if(id.contains("resource")){
            String audioName = id;
            if(context != null){
                if(!name){
                    audioName = FileUtils.getFileRawName(id);
                }
                // ".mp3" is appended only when "mp3" appears nowhere in the name, e.g. "beat"
                // becomes "beat.mp3".
                if(!TextUtils.isEmpty(audioName) && !audioName.contains("mp3")){
                    audioName = audioName+".mp3";
                }
                File f = new File(
                        StorageUtils.getIndividualCacheDirectory(context).getAbsolutePath(),
                        audioName);

                // An existing cache file is reused as is; the path is returned even when the copy
                // finds no matching raw resource and writes nothing.
                if(!f.exists()){
                    copyRawToCache(context, f, audioName);
                }
                id = f.getAbsolutePath();
            }else{
                id = null;
            }
        }
        return id;
    }



    /**
     * Copies the raw resource whose name is desName without ".mp3" into desRaw in 1 KB chunks. The
     * output file is opened only after the resource is found, so a failed lookup leaves no file.
     */
    public static void copyRawToCache(Context context, File desRaw, String desName){
        InputStream is=null;

        OutputStream bos=null;
        try {
            // Every ".mp3" is stripped so the name matches a raw resource name; getIdentifier
            // returns 0 when no such resource exists.
            desName = desName.replace(".mp3", "");
            int currentpackageid = context.getResources().getIdentifier(desName,
                    "raw", context.getPackageName());
            if(currentpackageid == 0){
                return;
            }
            bos=new FileOutputStream(desRaw);

            is = context.getResources().openRawResource(currentpackageid);

            int data=0;
            byte b[]=new byte[1024];

            // read returns -1 at end of stream, and the loop also stops on a 0 read.
            while((data=is.read(b))>0){
                bos.write(b, 0, data);
            }

        } catch (IOException exception) {
            exception.printStackTrace();
        }


        // Runs whether the copy finished or threw an IOException; the early return on a missing
        // resource happens before any stream is opened.
        try {
            if(is != null){
                is.close();
            }

            if(bos != null){

                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Text with no font URL counts as present because nothing needs fetching. Text with a font URL
     * checks its cache file. Other types need a non-empty text result: "image" checks img.url
     * through hasDownloaded, and the rest check the SD path plus the file name, or a raw resource.
     */
    public static boolean stickerHadDownload(WatermarkElements watermarkElements){
            boolean isFileExist = false;
                if(!TextUtils.isEmpty(watermarkElements.type)){
                    if("text".equals(watermarkElements.type) && TextUtils.isEmpty(watermarkElements.text.font.Url)){
                        isFileExist = true;
                    }else if("text".equals(watermarkElements.type) && watermarkElements.text.font.Url != null){
                        isFileExist = StickerCacheFileHelper.isFileExist(
                                 StickerCacheFileHelper.getFilePath(watermarkElements.text.font.Url));
                    } else if(!TextUtils.isEmpty(watermarkElements.text.getResultString())) {
                        String fileName = FileUtils.getFileName(watermarkElements.text.getResultString());
                        if("image".equals(watermarkElements.type)){
                            isFileExist = hasDownloaded(WBCommonUtils.mContext,watermarkElements.img.url);
                        }else{
                            isFileExist = StickerCacheFileHelper.isFileExist(
                                    StickerCacheFileHelper.getSDPATH()+fileName)||getStickRawPath(WBCommonUtils.mContext,fileName);
                        }
                    }

                }
        return isFileExist;
    }

    /**
     * True if a bundled raw resource matches, otherwise if the cache file for the URL exists.
     */
    public static boolean hasDownloaded(Context context,String path){
        return getStickRawPath(context,path)||StickerCacheFileHelper.isFileExist(StickerCacheFileHelper.getFilePath(path));
    }

    public static boolean getStickRawPath(Context context,String url){
        String desName = FileUtils.getFileRawName(url);
        int currentpackageid = context.getResources().getIdentifier(desName,
                "raw", context.getPackageName());
        // Resource ids are positive, so 0 means no raw resource matched the name.
        return currentpackageid>0;
    }

    /**
     * Font URLs of text elements are queued without a cache check, while gif, image and zpng URLs
     * are queued only when hasDownloaded is false.
     */
    public static void downloadStick(final IEffectDownloadListener listener, GroupData groupData) {
        if(groupData == null || groupData.watermarks == null) return;
        List<String> params = new ArrayList<String>();
        for(WatermarkElements element: groupData.watermarks) {
            if(element != null) {
                if("gif".equals(element.type) || "image".equals(element.type)|| "zpng".equals(element.type)){
                    if(!TextUtils.isEmpty(element.img.url)&&!hasDownloaded(WBCommonUtils.mContext,element.img.url)) {
                        params.add(element.img.url);
                    }
                }
                if("text".equals(element.type) && !TextUtils.isEmpty(element.text.font.Url) ){
                    params.add(element.text.font.Url);
                }
            }
        }
        // With nothing to fetch, the listener succeeds at once and no download starts.
        if(params.size() == 0) {
            if(listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Null list entries stay null in the array; url[i] and localPath[i] stay paired by index.
        String[] url = new String[params.size()];
        for(int i = 0; i <params.size(); i++ ){
            if(params.get(i) != null) {
                url[i] = new String(params.get(i));
            }
        }

        String[] localPath = new String[url.length];

        for (int i = 0; i < url.length; i++) {
            localPath[i] = StickerCacheFileHelper.getFilePath(url[i]);
        }

        // Shared by all callbacks; onSuccess reaches the listener once, when the count equals
        // total. A null file reports onFail without counting, so the total is then never reached.
        final AtomicInteger finished = new AtomicInteger();
        final int total = url.length;
        DownloadThreadPoolUtil.downloadFiles(url, localPath, true,new FileDownloadFinishCallBack<File>(){

            @Override
            public void onSuccess(final File file, int requestCode) {
                if (file != null) {
                    if(finished.incrementAndGet() == total && listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if(listener != null) {
                        listener.onFail(0);
                    }
                }
            }

            @Override
            public void onLoading(long count, long current, int everyIdentifyProgress, int identifyCounts) {
                // With identifyCounts 4, everyIdentifyProgress 1, current 50 and count 100, this
                // is 100/4 = 25 plus 5000/100/4 = 12 (long division), giving 37.
                int percent = (int) (everyIdentifyProgress*100/identifyCounts + 100*current/count/identifyCounts);
                if(listener != null) {
                    listener.setProgress(percent);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                // Every failure reports code 0; the status code and message are not passed on.
                if(listener != null) {
                    listener.onFail(0);
                }
            }

        });
    }


    /**
     * Applies the same selection as downloadStick with the caller's context but returns the URLs
     * instead of fetching them; groupData must not be null.
     */
    public static List<String> getUnloadParam(Context context,  GroupData groupData) {
        List<String> params = new ArrayList<String>();
        if(groupData.watermarks != null) {
            for(WatermarkElements element: groupData.watermarks) {
                if(element != null) {
                    if("gif".equals(element.type) || "image".equals(element.type)|| "zpng".equals(element.type)){
                        if(!TextUtils.isEmpty(element.img.url)&&!hasDownloaded(context,element.img.url)) {
                            params.add(element.img.url);
                        }
                    }
                    if("text".equals(element.type)&& !TextUtils.isEmpty(element.text.font.Url)){
                        params.add(element.text.font.Url);
                    }
                }
            }
        }
        return params;
    }


    /**
     * Downloads a sticker group's files and removes id from the in-progress cache once every
     * file's success callback has arrived.
     */
    public static void  downloadStickGroup(final int id, ArrayList<String> params){
        // An empty or null list returns before any download or cache change.
        if(params == null||params.size()==0){
            return;
        }
        String[] url = new String[params.size()];
        for(int i = 0; i <params.size(); i++ ){
            if(params.get(i) != null) {
                url[i] = new String(params.get(i));
            }
        }

        String[] localPath = new String[url.length];

        for (int i = 0; i < url.length; i++) {
            localPath[i] = StickerCacheFileHelper.getFilePath(url[i]);
        }
        LogUtils.d("aileyDownload","params.size():"+params.size());
        final AtomicInteger finished = new AtomicInteger();
        final int total = url.length;
        DownloadThreadPoolUtil.downloadFiles(url,localPath,true,new FileDownloadFinishCallBack<File>(){

            @Override
            public void onSuccess(File t, int requestCode) {
                LogUtils.d("aileyDownload","success"+t.getPath()+";index"+requestCode);
                //下载完成后将该贴纸组从正在下载的缓存中移除
                if(finished.incrementAndGet() == total){
                    StickerDownloadManager.getInstance().getCacheLoader().remove(Integer.valueOf(id));
                }
            }

            @Override
            public void onLoading(long count, long current, int everyIdentifyProgress, int identifyCounts) {
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
            }

        });
    }
}
