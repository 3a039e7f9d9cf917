package com.dortefen.cache.rule;

import com.dortefen.cache.util.WBCommonUtils;
import com.dortefen.parsedata.utils.FileUtils;

import java.io.File;

/** Where downloaded sticker files are kept: the "sticker" folder of the app's cache dir, by file name. */
public class StickerCacheFileHelper {

    public static String getSDPATH() {
        // WBCommonUtils.mContext must be set first, or this throws.
        File dir = new File(WBCommonUtils.mContext.getCacheDir(), "sticker");
        // Runs on every call; when the folder exists, mkdirs only returns false.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getFilePath(String url) {
        return getSDPATH() + FileUtils.getFileName(url);
    }

    public static boolean isFileExist(String path) {
        return FileUtils.isFileExist(path);
    }
}
