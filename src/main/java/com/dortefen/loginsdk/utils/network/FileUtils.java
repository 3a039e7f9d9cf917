/*
 * Static helpers for files, assets, storage space and media Uris. Text is read as UTF-8 but
 * written with the platform default charset. Most methods catch their own exceptions, log through
 * SdkLogger or printStackTrace, and turn failure into false, null, an empty string or 0; readFile,
 * appendToFile, importAssetLinesToTable and readAssetAsString can still throw IOException or
 * FileNotFoundException to the caller. Deletion is recursive: deletePath picks deleteSingleFile or
 * deleteDirectory by the kind of path, and deleteDirectory calls both again for each entry it
 * lists. Space and size figures are derived from StatFs block counts or byte lengths and reported
 * in KB or MB.
 */
package com.dortefen.loginsdk.utils.network;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * file utilities.
 *
 */
public final class FileUtils {

    /**
     * Log tag for every message here except those in getAvailableSpaceMb, which tags by the file
     * itself.
     */
    private static final String TAG = "FileUtils";

    /**
     * 添加字符串到文件，如果文件不存在，将新建文件。
     * 
     * @param filePathAndName
     * @param fileContent
     * @throws IOException
     */
    public static String appendToFile(String filePathAndName, String fileContent) throws IOException {
        // null is what the method returns if the write throws; otherwise the try block overwrites
        // it.
        String content = null;
        StringBuffer stringBuffer = new StringBuffer();
        File file = new File(filePathAndName);
        // Creates the file ahead of the writer. A missing parent directory makes createNewFile
        // throw IOException before the try.
        if (!file.exists()) {
            file.createNewFile();
        }
        FileWriter fw = null;
        try {
            // The true flag opens the file in append mode, so existing content stays and
            // fileContent is written after it in the platform default charset.
            fw = new FileWriter(file, true);
            fw.write(fileContent);
            fw.flush();
            // stringBuffer is never written to, so a successful append returns an empty string and
            // a caught failure returns null.
            content = stringBuffer.toString();
        } catch (Exception e) {
            // A failed write is logged, not thrown, and the method still reaches the finally
            // block.
            SdkLogger.logErrorCompat(TAG, e.getMessage(), e);
        } finally {
            if (null != fw) {
                // close runs outside the catch, so an IOException from it reaches the caller.
                fw.close();
            }
        }
        return content;
    }

    /**
     * 读取文件的内容，并以字符串的形式返回
     * 
     * @param filePathAndName
     * @return
     * @throws IOException
     */
    public static String readFile(String filePathAndName) throws IOException {
        String img = null;
        StringBuffer stringBuffer = new StringBuffer();
        // The streams are opened outside the try, so a missing file throws FileNotFoundException
        // to the caller instead of returning null.
        FileInputStream fis = new FileInputStream(filePathAndName);
        // Decoded as UTF-8 whatever the platform default is.
        InputStreamReader isr = new InputStreamReader(fis, "utf-8");
        BufferedReader bfReader = null;
        try {
            bfReader = new BufferedReader(isr);
            String line = "";
            while ((line = bfReader.readLine()) != null) {
                // readLine strips line terminators, so the lines come back joined with no
                // separators.
                stringBuffer.append(line);
            }
            // An empty file gives an empty string rather than null.
            img = stringBuffer.toString();
        } catch (Exception e) {
            SdkLogger.logErrorCompat(TAG, e.getMessage(), e);
        } finally {
            if (null != bfReader) {
                // Closing the BufferedReader also closes isr and fis beneath it.
                bfReader.close();
            }
        }
        // null only when reading failed after the file opened; that failure is logged.
        return img;
    }



    /**
     * 删除单个文件或目录
     * 
     * @param filePath
     *            被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deletePath(String filePath) {
        // A missing path is logged and gives false; any existing path that is not a plain file
        // goes to deleteDirectory.
        File path = new File(filePath);
        if (!path.exists()) {
            SdkLogger.logTagged(TAG, "删除文件失败：" + filePath + "文件不存在");
            return false;
        }
        if (path.isFile()) {
            // is single file.
            return deleteSingleFile(filePath);
        } else {
            // is dir path.
            return deleteDirectory(filePath);
        }

    }

    /**
     * 删除文件
     * 
     * @param filePathAndName
     *            String 文件路径及名称
     * @return boolean
     */
    public static boolean deleteSingleFile(String filePathAndName) {
        // true means the file existed and delete was called.
        boolean bea = false;
        File file = new File(filePathAndName);
        // A directory fails isFile, so it is logged as a failure and gives false.
        if (file.isFile() && file.exists()) {
            // The result of delete() is ignored, so this returns true once the file existed, even
            // if removal failed.
            file.delete();
            bea = true;
            SdkLogger.logTagged(TAG, "删除单个文件" + filePathAndName + "成功！");
        } else {
            SdkLogger.logTagged(TAG, "删除单个文件" + filePathAndName + "失败！");
        }
        return bea;
    }

    /**
     * 删除文件夹以及目录下的文件
     * 
     * @param filePath
     *            被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        // A null path gives false without logging.
        if (filePath == null) {
            return flag;
        }
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // For example, /data/cache becomes /data/cache/ before the File is built.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            SdkLogger.logTagged(TAG, "删除目录失败" + filePath + "目录不存在！");
            return flag;
        }
        // Starts true, so an empty directory skips the loop and goes straight to deleting itself.
        flag = true;
        // listFiles can return null if the directory cannot be read, which would throw on
        // files.length.
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            // Files and subdirectories are removed through the same two methods, so nested trees
            // are cleared depth first. The first failure stops the loop and leaves any later
            // entries in place.
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // A failed child stops here and keeps the directory. Otherwise File.delete below refuses a
        // non-empty directory, so the result is false if any entry survived the loop.
        if (!flag) {
            SdkLogger.logTagged(TAG, "删除目录失败");
            return flag;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            SdkLogger.logTagged(TAG, "删除目录" + filePath + "成功！");
            return true;
        } else {
            SdkLogger.logTagged(TAG, "删除目录" + filePath + "失败！");
            return false;
        }
    }

    /**
     * Closes the caller's stream after one write, so the stream cannot be reused. The bytes use
     * the platform default charset.
     */
    public static void writeToStream(OutputStream out, String content) throws Exception {
        out.write(content.getBytes());
        out.close();
    }

    /**
     * 将asset文件的每一行导入数据库表中
     * 
     * @param mContext
     * @param import_table
     * @param import_col
     * @param fromAssetFile
     * @param db
     * @return
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    public static int importAssetLinesToTable(Context mContext, String import_table, String import_col, String fromAssetFile, SQLiteDatabase db)
            throws UnsupportedEncodingException, IOException {
        // Asset paths are relative to the assets folder, and a missing asset throws from open.
        InputStream is = mContext.getResources().getAssets().open(fromAssetFile);
        InputStreamReader isr = new InputStreamReader(is, "utf-8");
        BufferedReader bfReader = new BufferedReader(isr);
        String line = "";
        String firstAndSecond;
        int totalNum = 0;
        // Each line is trimmed and inserted as its own row, so a blank line becomes an
        // empty-string value.
        while ((line = bfReader.readLine()) != null) {
            try {
                line = line.trim();
                // The table and column names are concatenated into the SQL text; only the line
                // value is bound through the placeholder.
                firstAndSecond = "insert into " + import_table + " (" + import_col + ") values(?)";
                // execSQL with bind arguments binds line to the single placeholder, so import_col
                // must name exactly one column.
                db.execSQL(firstAndSecond, new Object[] { line });
            } catch (Exception e) {
                // A line that fails to insert is skipped and the import goes on with the next
                // line.
                continue;
            }
        }
        // totalNum is never incremented, so this always returns 0 whatever was inserted.
        return totalNum;
    }

    /**
     * 判断指定的文件路径是否到达磁盘上限
     * 
     * @param filePath
     * @return
     */
    public static boolean isStorageLow(String filePath) {
        try {
            File path;
            // A null or empty path measures the external storage root instead.
            if (!TextUtils.isEmpty(filePath)) {
                path = new File(filePath);
            } else {
                path = Environment.getExternalStorageDirectory();
            }
            // A missing path falls back to the external storage root, so a path on another volume
            // is measured against that root instead.
            if (!path.exists()) {
                path = Environment.getExternalStorageDirectory();
            }
            // StatFs reads the volume that holds the path. Its block figures are kept in long, so
            // products like availCount * blockSize do not overflow int on large volumes.
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            SdkLogger.logTagged(TAG, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + ((blockSize * blockCount) / 1024) + "KB");
            SdkLogger.logTagged(TAG, "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
            // The free space is in KB, and the threshold is 1024 * 10 KB, i.e. 10 MB. For example,
            // 2,000 free blocks of 4096 bytes is 8,000 KB, so this reports low.
            if (availCount * blockSize / 1024 > 1024 * 10) {// 至少存在10M以上的空间
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logTaggedCompat(TAG, e.getMessage());
            // Any failure to stat the path counts as low storage.
            return true;
        }
    }

    /**
     * 获取指定路径所在存储的剩余空间
     * 
     * @return MB
     */
    public static long getAvailableSpaceMb(File sdcardFile) {
        // A null or missing file gives 0 without touching StatFs.
        long availableSpace = 0;
        if (sdcardFile != null && sdcardFile.exists()) {
            StatFs sf = new StatFs(sdcardFile.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            SdkLogger.logTagged(sdcardFile + "", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + ((blockSize * blockCount) / 1024 / 1024) + "MB");
            SdkLogger.logTagged(sdcardFile + "", "可用的block数目：:" + availCount + ",可用大小:" + (availCount * blockSize / 1024 / 1024) + "MB");
            // Integer division truncates; for example, 5,000 free blocks of 4096 bytes is
            // 20,480,000 bytes, which gives 19 MB.
            availableSpace = (availCount * blockSize / 1024 / 1024);
        }
        return availableSpace;
    }

    /**
     * 获取指定文件夹的总大小
     * 
     * @param sdcardFile
     * @return MB
     */
    public static double getDirectorySizeMb(File sdcardFile) {
        double dirSize = 0;
        // A null file gives 0.
        if (sdcardFile != null) {
            // listFiles returns null for a plain file or an unreadable directory, so those give 0.
            File[] listFiles = sdcardFile.listFiles();
            if (listFiles != null) {
                for (int index = 0; index < listFiles.length; index++) {
                    // Subdirectories recurse, so the whole tree is counted. The double result
                    // keeps fractional MB, so converting it back to bytes loses nothing beyond
                    // floating-point rounding.
                    if (listFiles[index].isDirectory()) {
                        // 子目录大小以MB返回，换算回字节再累加
                        dirSize += getDirectorySizeMb(listFiles[index]) * 1024 * 1024;
                    } else {
                        // length() is the file's size in bytes.
                        dirSize += listFiles[index].length();
                    }
                }
                // Bytes are summed first and turned into MB once. For example, 3,145,728 bytes
                // gives 3.0.
                dirSize = dirSize / 1024 / 1024;
            }
        }
        return dirSize;
    }

    /**
     * A null or empty name gives false.
     */
    public static boolean isImageFile(String filename) {
        try {
            if (!TextUtils.isEmpty(filename)) {
                // A name with no dot makes lastIndexOf return -1, substring throws, and the catch
                // returns false.
                String end = filename.substring(filename.lastIndexOf("."))
                        .toLowerCase();
                // The suffix is taken from the last dot and lower-cased, so photo.JPG matches and
                // photo.png.zip does not.
                if (".gif".equals(end) || ".jpg".equals(end)
                        || ".jpeg".equals(end) || ".bmp".equals(end)
                        || ".png".equals(end)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /*
     * 判断文件类型
     */
    public static String getMimeType(File file) {
        // file must be non-null, since getName is called on it directly.
        String type = "";
        String filename = file.getName();
        String end = filename.substring(filename.lastIndexOf(".") + 1,
                filename.length()).toLowerCase();
        if ("m4a".equals(end) || "mp3".equals(end) || "mid".equals(end)
                || "xmf".equals(end) || "ogg".equals(end) || "wav".equals(end)) {
            type = "audio";
        } else if ("3gp".equals(end) || "mp4".equals(end)) {
            type = "video";
        } else if ("jpg".equals(end) || "gif".equals(end) || "png".equals(end)
                || "jpeg".equals(end) || "bmp".equals(end)) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    public static final String getFilePathFromUri(Activity activity, Uri uri) {
        String path = null;
        // managedQuery ties the cursor's lifetime to the activity, so it is not closed here.
        Cursor c = activity.managedQuery(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
        if (c != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no DATA
            // column.
            int column_index = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            // On an empty cursor moveToFirst returns false, and getString would then fail.
            c.moveToFirst();
            path = c.getString(column_index);
        } else {
            String uriStr = uri.toString();
            int start = uriStr.lastIndexOf("file://");
            path = uriStr.substring(start + "file://".length(), uriStr.length());
        }
        return path;
    }

    public static String readAssetAsString(Context mContext, String strFileName) throws FileNotFoundException {
        String res = "";
        try {
            // open throws FileNotFoundException when the asset does not exist.
            InputStream in = mContext.getResources().getAssets().open(strFileName);
            // available() is used as the whole asset length, and a single read() may fill less
            // than the buffer. The stream is not closed here.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            // Decoded as UTF-8 through the HTTP.UTF_8 charset name.
            res = EncodingUtils.getString(buffer, HTTP.UTF_8);
        } catch (FileNotFoundException fnfe) {
            // A missing asset is rethrown, while other IO errors are logged and give "".
            throw fnfe;
        } catch (IOException e) {
            SdkLogger.logErrorCompat(TAG, "IOException", e);
        }

        return res;
    }

    /**
     * 复制单个文件
     * 
     * @param oldPathFile
     *            准备复制的文件源
     * @param newPathFile
     *            拷贝到新绝对路径带文件名
     * @return
     */
    public static boolean copyFile(File oldPathFile, File newPathFile) {
        // Stays false unless the whole copy loop and the flush finish.
        boolean isCopySuccess = false;
        // The target is created up front; if creation fails, copying is skipped and false is
        // returned.
        if (!newPathFile.exists()) {
            try {
                // createNewFile throws IOException if the parent directory is missing, so a target
                // in a missing folder gives false.
                newPathFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return isCopySuccess;
            }
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Opening the source inside the try makes a missing source a false result rather than
            // an exception.
            inputStream = new FileInputStream(oldPathFile);// 读入原文件
            bufferedInputStream = new BufferedInputStream(inputStream);
            // FileOutputStream truncates an existing target, so the copy replaces its old content.
            outputStream = new FileOutputStream(newPathFile);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            // 4 KB buffer. Each write uses the count that read returned, so the last partial chunk
            // writes only its own bytes.
            byte[] buffer = new byte[1024 * 4];
            int byteread = -1;
            while ((byteread = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, byteread);
            }
            bufferedOutputStream.flush();
            isCopySuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isCopySuccess = false;
        } finally {
            // The buffered wrappers are closed before the raw streams they wrap, and each close is
            // attempted even if an earlier one failed.
            closeQuietly(bufferedOutputStream);
            closeQuietly(outputStream);
            closeQuietly(bufferedInputStream);
            closeQuietly(inputStream);
        }
        return isCopySuccess;
    }

    /**
     * Used only by copyFile. A failed close is printed and never thrown, so every stream in the
     * finally block gets its turn.
     */
    private static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取asset文件，如果读取失败则返回默认值
     * 
     * @param mContext
     * @param file
     * @return
     */
    public static String readAssetOrDefault(Context mContext, String file, String orValue) {
        // Stays empty if any step throws, which leads to orValue below.
        String res = "";
        try {
            // Any exception here, including a missing asset, is swallowed; for example, a missing
            // asset with orValue "{}" returns "{}".
            InputStream inputStream = mContext.getResources().getAssets().open(file);
            // available() is taken as the asset's full length, as in readAssetAsString.
            int inputLength = inputStream.available();
            byte[] inputBytes = new byte[inputLength];
            inputStream.read(inputBytes);
            res = EncodingUtils.getString(inputBytes, HTTP.UTF_8);
            inputStream.close();
        } catch (Exception e) {
        }
        // An empty asset is treated like a failed read and gives orValue.
        return !TextUtils.isEmpty(res) ? res : orValue;
    }
}
