package air.com.wuba.bangbang.common.utils.http;

import air.com.wuba.bangbang.App;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Answers kept on disk by request, for HttpClient's cached calls, until they are dropped. */
public class HttpCacheUtil {

    private static File dir() {
        // mkdirs on every call recreates the folder if it was cleared. Its result is ignored
        // because the folder usually exists already.
        File dir = new File(App.getApp().getCacheDir(), "http");
        dir.mkdirs();
        return dir;
    }

    private static File file(String key) {
        // The file name is the key's hashCode in hex plus its length: a 20-character key hashing
        // to 0x1a2b gives "1a2b_20".
        return new File(dir(), Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** The kept answer, or null. */
    public static byte[] getCache(String key) {
        try {
            File f = file(key);
            // A missing file and a failed read both give null.
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCache(String key, byte[] data) {
        // Overwrites any earlier answer kept for the same key.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delCache(String key) {
        file(key).delete();
    }

    public static void delAllCache() {
        // listFiles gives null when the folder cannot be listed. Only files directly inside are
        // deleted.
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
