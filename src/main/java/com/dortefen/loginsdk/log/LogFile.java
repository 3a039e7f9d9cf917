/*
 * Manages the on-disk log under external storage at .loginsdk/<folderName>/log.txt: opening an
 * append writer, rotating the file into timestamped backups once it grows too large, trimming old
 * backups, and deleting the folder. Each entry point first checks that external storage is mounted
 * and returns quietly otherwise. FlushTask uses a fresh instance per flush in the order
 * rotateLogFile, ensureWriter, write, close; ClearTask calls deleteLogFolder.
 */
package com.dortefen.loginsdk.log;

import static com.dortefen.loginsdk.log.SdkLogger.TAG;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dortefen.loginsdk.utils.network.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * 日志文件类
 *
 */
public class LogFile {

    private static final String FOLDER_NAME = ".loginsdk";
    private static final String FILE_NAME = "log.txt";

    /**
     * Size at which log.txt is rotated: 100 * 1024 = 102,400 bytes.
     */
    private static final long MAX_FILE_SIZE = 100 * 1024;
    /**
     * Byte budget used by trimBackups: 1014 * 1024 = 1,038,336 bytes.
     */
    private static final long MAX_TOTAL_SIZE = 1014 * 1024;

    /**
     * Null until openWriter succeeds; write does nothing while it is null.
     */
    private FileWriter writer;
    private String folderName;

    public LogFile(String folderName) {
        this.folderName = folderName;
    }

    /**
     * 删除日志文件夹
     */
    public void deleteLogFolder() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "external storage card does not exist");
            return;
        }

    	FileUtils.deleteDirectory(getFolderPath());
    }

    /**
     *  重新写日志文件
     */
    public void rotateLogFile() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "external storage card does not exist");
            return;
        }

        File path = getLogDir();
        if (path == null) {
            Log.d(TAG, "unable to create log folder");
            return;
        }

        File file = getLogFile(path);
        if (file == null) {
            Log.d(TAG, "log file does not exist");
            return;
        }

        // Once log.txt reaches the limit it is copied to log-<millis>.backup and deleted only if
        // the copy succeeded, so a failed copy leaves the data in place; the next open recreates
        // an empty log.txt.
        if (file.length() >= MAX_FILE_SIZE) {
            final File copyFile = new File(path, "log-" + System.currentTimeMillis() + ".backup");
            if (FileUtils.copyFile(file, copyFile)) {
                file.delete();
            }

            trimBackups(path);
        }
    }

    private void trimBackups(File path) {
        File[] files = path.listFiles(new BackupFileFilter(this));
        if (files == null || files.length <= 0) {
            return;
        }

        // Sorted newest first by ModifiedTimeComparator, so the oldest backups are the ones
        // deleted.
        Arrays.sort(files, 0, files.length, new ModifiedTimeComparator(this));

        long size = 0;
        for (File file : files) {
            // A file is kept while the running total before it is within the budget, so the file
            // that crosses it survives; e.g. backups of 600 KB, 500 KB and 300 KB keep the first
            // two (1,100 KB total) and delete the third.
            if (size <= MAX_TOTAL_SIZE) {
                size += file.length();
                continue;
            }

            file.delete();
        }
    }

    private void openWriter() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "external storage card does not exist");
            return;
        }

        File path = getLogDir();
        if (path == null) {
            Log.d(TAG, "unable to create log folder");
            return;
        }

        File file = getLogFile(path);
        if (file == null) {
            Log.d(TAG, "log file does not exist");
            return;
        }

        try {
            // Append mode, so reopening on every flush adds to the existing file rather than
            // overwriting it.
            writer = new FileWriter(file, true);
            Log.d(TAG, "open new file writer");
        } catch (IOException e) {
            Log.w(TAG, "unable to write " + file.getAbsolutePath() + ", make sure you have right permission: " + "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Opens the writer lazily; true means write calls will reach the file.
     */
    public boolean ensureWriter() {
        if (writer == null) {
            openWriter();
        }

        return writer != null;
    }

    public @NonNull
    void write(String message) {
        try {
            if (writer != null) {
                writer.write(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes, then closes in finally so the file handle is released even when the flush fails;
     * needs a prior successful ensureWriter.
     */
    public void close() {
        try {
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    private @Nullable
    File getLogFile(File path) {
        // Creates log.txt if missing and rechecks, returning null when it still is not a regular
        // file, e.g. when a directory has that name.
        File file = new File(path, FILE_NAME);
        if (!file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (!file.exists() || !file.isFile()) {
            file = null;
        }

        return file;
    }

    private @Nullable
    File getLogDir() {
        File path = new File(getFolderPath());
        if (!path.exists() || !path.isDirectory()) {
            // mkdirs is tried a second time before giving up and returning null.
            boolean result = path.mkdirs();
            if (!result) {
                result = path.mkdirs();
            }

            if (!result) {
                path = null;
            }
        }

        return path;
    }

    private @NonNull
    String getFolderPath() {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory()).append(File.separator)
                .append(FOLDER_NAME).append(File.separator).append(folderName);
        pathBuilder.trimToSize();

        return pathBuilder.toString();
    }

}
