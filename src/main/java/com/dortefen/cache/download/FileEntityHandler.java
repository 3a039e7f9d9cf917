package com.dortefen.cache.download;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a download's body to its file, telling the progress, until it is done or stopped.
 */
public class FileEntityHandler {
    /**
     * volatile, so a setStop from another thread is seen by the copy loop.
     */
    private volatile boolean stop;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public File handleEntity(Response response, FileProgressCallBack progress, String target, boolean isResume, int index) throws IOException {
        File file = new File(target);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // OkHttp gives -1 when the length is unknown, and progress then reports -1 as the total.
        long count = response.body().contentLength();
        long current = 0;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked after each read. A stop throws UserStopException and leaves the partial
                // file at target.
                if (stop) {
                    throw new UserStopException();
                }
                out.write(buf, 0, n);
                current += n;
                progress.callBack(count, current, false, index);
            }
        }
        // The last call passes bytes written as both total and current, so it reads complete even
        // when the length was unknown.
        progress.callBack(current, current, true, index);
        return file;
    }
}
