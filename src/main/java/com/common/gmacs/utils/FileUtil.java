/*
 * Builds storage paths and does small file chores for the library. The path helpers use
 * app-specific external storage when it is mounted and its directory is non-null, and otherwise
 * use internal storage. They only join the name onto that base and never create the named
 * subdirectory. generateFileName, getFileMimeType and copyFile are independent helpers.
 */
package com.common.gmacs.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件、目录工具
 */
public final class FileUtil {

    public static String getCacheDir(String name) {
        String dir = null;
        if (sdcardAvailable()) {
            File cacheDir = GmacsEnvi.appContext.getExternalCacheDir();
            if (cacheDir != null) {
                dir = cacheDir.getAbsolutePath() + "/" + name;
            }
        }
        if (dir == null) {
            dir = GmacsEnvi.appContext.getCacheDir().getAbsolutePath() + "/" + name;
        }
        return dir;
    }

    public static String getFileDir(String name) {
        String dir = null;
        if (sdcardAvailable()) {
            File cacheDir = GmacsEnvi.appContext.getExternalFilesDir(null);
            if (cacheDir != null) {
                dir = cacheDir.getAbsolutePath() + "/" + name;
            }
        }
        if (dir == null) {
            dir = GmacsEnvi.appContext.getFilesDir().getAbsolutePath() + "/" + name;
        }
        return dir;
    }

    /**
     * Uses the public external storage root rather than the app-specific one, and falls back to
     * the app cache path when storage is not mounted.
     */
    public static String getSDCardDirectory(String name) {
        if (sdcardAvailable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;
        } else {
            return getCacheDir(name);
        }
    }

    public static boolean sdcardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String generateFileName() {
        // The leading dot makes a hidden file on Unix-like listings; no extension is added.
        return "." + UUID.randomUUID();
    }

    public static String getFileMimeType(String filename) {
        if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
            // Uses the text after the last dot, so archive.tar.gz looks up gz; names with no dot
            // return null.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(filename.lastIndexOf(".") + 1));
        } else {
            return null;
        }
    }

    public static boolean copyFile(String sourcePath, String destinationPath) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // Copies in 256 KiB chunks and overwrites the destination. An IOException returns
            // false after closing both streams and leaves any partly written output in place.
            byte[] buffer = new byte[1 << 18];
            inStream = new FileInputStream(sourcePath);
            outStream = new FileOutputStream(destinationPath);
            int count;
            while ((count = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, count);
            }
            outStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtil.closeQuietly(inStream);
            CloseUtil.closeQuietly(outStream);
        }
    }
}
