/*
 * Stores JSON arrays of log entries as whole files in the app's private files directory, and makes
 * gzip copies of them for upload. A missing or unparsable file is read back as an empty array, and
 * each write replaces the whole file. Callers therefore read a file, extend the array and write it
 * back. Names given to deleteFile, and the copy target of copyFile, are appended straight to the
 * files directory, so they must start with "/".
 */
package air.com.wuba.bangbang.frame.analytics;

import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

class LogFileStore {

    /**
     * readFileText returns an empty string for a missing file, and JSONArray rejects that string,
     * so the catch returns a new empty array. A file that is not a JSON array is handled the same
     * way.
     */
    static JSONArray readJsonArray(Context context, String filename) {
        String fileText = readFileText(context, filename);
        JSONArray array;
        try {
            array = new JSONArray(fileText);
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }

    private static String readFileText(Context context, String filename) {
        String value = "";
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            // available() is taken as the file size, and a single read fills the buffer. The bytes
            // are decoded with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            value = new String(buffer);
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return value;
    }

    static void writeJsonArray(Context context, JSONArray array, String filename) {
        String string = array.toString();
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE without append replaces the old content. Any write error is ignored.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(string.getBytes());
            outputStream.close();
        } catch (Exception e1) {
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * Joins the text of each element with ", " inside brackets, for example [a, b]. An element
     * that cannot be read is skipped.
     */
    private static String arrayToString(JSONArray jsonArray) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i == jsonArray.length() - 1)
                    sb.append(jsonArray.get(i).toString());
                else
                    sb.append(jsonArray.get(i).toString()).append(", ");
            } catch (JSONException e) {

            }
        }
        sb.append("]");
        LogUtils.logDebug("saveFile", sb.toString());
        return sb.toString();
    }

    /**
     * Takes a full path, unlike the other methods. An empty file counts as having no content.
     */
    static boolean hasContent(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.length() != 0;
    }

    static void deleteFile(Context context, String filename) {
        // The name is appended to the files directory with no separator, so it must begin with
        // "/".
        File file = new File(context.getFilesDir() + filename);
        if (file.exists())
            file.delete();
    }

    static boolean copyFile(Context context, String oldfilename, String newFileName) {
        boolean t = false;
        try {
            // Writes a gzip-compressed copy of the source file to the target. The method returns
            // false only when GzipUtils throws an IOException.
            GzipUtils.compressFile(context.getFilesDir() + "/" + oldfilename,
                    context.getFilesDir() + newFileName);
            t = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

}
