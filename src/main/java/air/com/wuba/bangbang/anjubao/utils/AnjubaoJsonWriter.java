/*
 * Lazily created singleton that writes a JSON string to a randomly named temp file in a fixed app
 * data directory. It then passes that file and the destination path to
 * AnjubaoFileUtils.renameFile. The temp path lives in the shared mSaveFile field, which every
 * writeData call resets, so calls are meant to run one at a time.
 */
package air.com.wuba.bangbang.anjubao.utils;

import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class AnjubaoJsonWriter {

    private static AnjubaoJsonWriter mJsonWriter;

    private File mSaveFile;

    private AnjubaoJsonWriter() {

    }

    public static AnjubaoJsonWriter getInstance() {
        if (mJsonWriter == null) {
            mJsonWriter = new AnjubaoJsonWriter();
        }

        return mJsonWriter;
    }

    private void setFilePath() {
        // Math.random gives each write its own temp name.
        mSaveFile = new File("/data/data/air.com.wuba.bangbang/anjubao_cache"
                + File.separator
                + "demand_cache_" + Math.random() + "_temp.json");

        try {
            if (!mSaveFile.exists()) {
                mSaveFile.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            Logger.e("AnjubaoJsonWriter", e.toString());
        }
    }

    public void writeData(String json, String filePath) {
        setFilePath();
        BufferedReader br = null;
        BufferedWriter bw = null;

        try {
            br = new BufferedReader(new StringReader(json));
            bw = new BufferedWriter(new FileWriter(mSaveFile));
            char buf[] = new char[1024];
            int len;
            while ((len = br.read(buf)) != -1) {
                bw.write(buf, 0, len);
            }
        } catch (IOException e) {
            Logger.e("JobJsonWriter", e.toString());
            // The temp file is asked to be deleted so that, once it is gone, the exists check
            // below skips the rename.
            AnjubaoFileUtils.deleteFile(mSaveFile);
        } finally {
            try {
                bw.flush();
                bw.close();
                br.close();
            } catch (Exception e) {
                Logger.e("JobJsonWriter", e.toString());
            }

            // Renaming runs only after the streams are closed.
            if (mSaveFile != null && mSaveFile.exists()) {
                AnjubaoFileUtils.renameFile(filePath, mSaveFile);
            }
        }
    }
}
