package air.com.wuba.bangbang.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Files and folders; a failure is logged and answered with false or null. */
public class FileUtil {

    public static void createParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean createNewFileAndParentDir(File file) {
        createParentDir(file);
        try {
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFileDir(File file) {
        // listFiles is null for a plain file, so recursion stops there. Children go before their
        // folder, since a folder must be empty to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFileDir(c);
            }
        }
        file.delete();
    }

    public static byte[] readFileToBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeBytesToFile(File file, byte[] data) {
        // Parents are made first, so a path in a new folder can be written. An existing file is
        // overwritten.
        createParentDir(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The MD5 of the bytes in hex. */
    public static String getMD5(byte[] data) {
        try {
            // %032x keeps leading zeros that BigInteger drops. Signum 1 reads the digest as
            // positive.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5(File file) {
        byte[] data = readFileToBytes(file);
        // An unreadable file gives "", the same as a failed digest.
        return data == null ? "" : getMD5(data);
    }
}
