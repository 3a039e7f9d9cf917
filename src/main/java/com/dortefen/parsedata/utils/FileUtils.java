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
        // Without a context this gives null, which isFileExist then reports as absent.
        return context == null ? null : new File(context.getFilesDir(), name).getPath();
    }

    public static boolean isFileExist(String path) {
        // isFile, so a directory with the config's name counts as no file.
        return path != null && new File(path).isFile();
    }

    /** The last part of a path or URL: "http://h/a/b.png" gives "b.png". */
    public static String getFileName(String url) {
        // With no '/', lastIndexOf gives -1, so the whole string comes back.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The name a bundled raw or drawable resource of that file has: "b.png" gives "b". */
    public static String getFileRawName(String url) {
        String name = getFileName(url);
        // The last dot counts: "a.b.png" gives "a.b"; a name with no dot comes back whole.
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public static boolean isHttpFileName(String name) {
        return name != null && name.startsWith("http");
    }

    /** The id that an "@id" reference names. */
    public static String getFileNameA(String reference) {
        // With no '@', indexOf gives -1, so the whole reference comes back.
        return reference.substring(reference.indexOf('@') + 1);
    }

    /** The whole file as text, or null when it can't be read. */
    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = new InputStreamReader(new FileInputStream(path), charset)) {
            // read gives -1 at the end of the stream, which ends the loop.
            for (int n; (n = r.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
        } catch (Exception e) {
            // A missing file, an unknown charset or a read error all give null, and any text read
            // so far is dropped.
            return null;
        }
        return sb;
    }
}
