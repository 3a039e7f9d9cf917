package air.com.wuba.bangbang.utils;

import java.io.File;

/** File helpers of the cache. */
public class FileUtil {

    public static File getFile(String path) {
        return new File(path);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a folder must be empty to delete; the result is only the top one's delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
