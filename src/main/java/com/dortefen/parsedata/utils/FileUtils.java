package com.dortefen.parsedata.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** File helpers of the watermark config loader. */
public class FileUtils {

    /** The path of a config file that replaces the bundled one, in the app's files dir. */
    public static String getConfigPath(Context context, String name) {
        return context == null ? null : new File(context.getFilesDir(), name).getPath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /** The whole file as text, or null when it can't be read. */
    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = new InputStreamReader(new FileInputStream(path), charset)) {
            for (int n; (n = r.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return sb;
    }
}
