/*
 * Static helpers for recorded media files: they build timestamped names and per-session folders
 * under the configured working video folder, find an external storage directory, delete files and
 * folders (partly on background threads), read an MP4's duration, grab and scale single video
 * frames, and save a bitmap as a JPEG. Every generated name goes through createName, and the
 * video, image and session helpers place their output under RecordConfiguration's
 * workingVideoFolder, creating the session folder on the way. Both frame grabbers pass the decoded
 * frame to scaleBitmap, which recycles it once the scaled copy exists.
 */
package com.dortefen.recorder.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.dortefen.recorder.RecordConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFileUtil {

    public static final String SOUND_DELAY = "android.resource://com.dortefen/raw/delaying";

    public static final String SOUND_FOCUS = "android.resource://com.dortefen/raw/focusing";

    private static final String TAG = VideoFileUtil.class.getSimpleName();

    public static String pathRoot;

    /**
     * @param path of the video dir or file as fully qualified file name
     * @param reRoundFolder if true a plain file is deleted as well
     * Delete a video file or the contents of a dir; a dir itself is removed asynchronously
     */
    public static void deleteFiles(String path, boolean reRoundFolder) {

        LogUtils.d(TAG, "delete files: " + path);

        try {

            if (path != null) {
                File file = new File(path);

                // Children are removed first, recursively with reRoundFolder true so plain files
                // go at every depth, because File.delete only removes an empty directory; the
                // directory itself is then handed to a background thread.
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    // listFiles returns null when the directory cannot be read, in which case only
                    // the directory delete is attempted.
                    if (list != null) {
                        for (File f : list) {
                            deleteFiles(f.toString(), true);
                        }
                    }

                    cleanupFileAsync(path);
                } else if (reRoundFolder) {
                    // The flag only matters for a plain file given at the top level: with false it
                    // is left in place, while a directory is emptied and queued for removal either
                    // way.
                    boolean trim = file.delete();
                    LogUtils.d(TAG, "Delete result: " + trim + " for file: " + path);
                }
            }
        } catch (NullPointerException e) {
            LogUtils.e("FileUtil", "NullPointerException: " + e);
        }
    }

    /**
     * Returns true only when path is non-empty, names an existing file and the delete succeeds; a
     * directory that still has entries fails the delete.
     */
    public static boolean deleteFile(String path){
        boolean deleteResult = false;
        if (!TextUtils.isEmpty(path)){
            File pFile = new File(path);
            if (pFile.exists()){
                deleteResult = pFile.delete();
            }
        }

        return deleteResult;
    }


    /**
     * Runs deleteFiles with reRoundFolder true on its own thread, so a plain file is deleted and a
     * directory is emptied and queued for removal.
     */
    private static class CleanupFileRoundRunnable implements Runnable {

        private String f;

        public void run() {
            VideoFileUtil.deleteFiles(f, true);
        }

        public CleanupFileRoundRunnable(String file) {
            f = file;
        }
    }

    /**
     * Performs a single File.delete on its own thread; only success is logged, so a failure, such
     * as a directory that still has entries, leaves no trace.
     */
    private static class CleanupFileRunnable implements Runnable {

        private String f;

        public void run() {
            if (f != null) {
                boolean trim = new File(f).delete();
                if (trim) {
                    LogUtils.v(TAG, "file deleted: " + f);
                }
            }
        }

        public CleanupFileRunnable(String file) {
            f = file;
        }
    }

    /**
     * Cleanup a file with its fully qualified name.
     */
    public static void cleanupFileAsync(String fileName) {
        // A new thread is started per call and never joined, so the caller cannot tell when or
        // whether the delete happened.
        new Thread(new CleanupFileRunnable(fileName)).start();
    }

    /**
     * Cleanup a file round with its fully qualified name.
     */
    public static void cleanupFileRoundAsync(String fileName) {
        new Thread(new CleanupFileRoundRunnable(fileName)).start();
    }

    /**
     * Create video file name.
     */
    private static String createName(long dateTaken, Context mContext) {
        // The name is the literal VID prefix followed by the date and the time down to
        // milliseconds, so two names made in the same millisecond are equal and would share one
        // path.
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'VID'_yyyyMMdd_HHmmssSSS");
        return dateFormat.format(date);
    }

    private static boolean isExternalStorageRemovable() {
        // Before Gingerbread external storage is assumed removable, which makes sdCardValid depend
        // on the mount state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public static boolean sdCardValid() {
        // Storage counts as usable when it is mounted, or when it is built in and cannot be
        // removed, whatever its reported state.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !isExternalStorageRemovable();
    }

    public static File getExternalFilesDir(Context context) {
        // Falls back from the app's external files dir to its external cache dir and then to a
        // fixed folder in the external storage root; returns null when the first two are
        // unavailable and sdCardValid is false.
        File photoDir = context.getExternalFilesDir(null);
        if (photoDir == null) {
            photoDir = context.getExternalCacheDir();

            if (photoDir == null) {
                if (sdCardValid()) {
                    photoDir = new File(Environment.getExternalStorageDirectory(),
                            "wuba");

                    if (!photoDir.exists()) {
                        // The mkdirs result is not checked, so the returned File may name a
                        // directory that does not exist.
                        photoDir.mkdirs();
                    }
                }
            }
        }
        return photoDir;
    }

    public static String generateRecordingSessionName(String sessionName, int currentResolution, Context applicationContext) {

        final long dateTaken = System.currentTimeMillis();

        // A non-null session name is returned unchanged and no folder is made; only null produces
        // a new name such as VID_…_session_2 for resolution 2 and creates its folder.
        if (sessionName == null) {
            sessionName = createName(dateTaken, applicationContext) + "_session_" + currentResolution;

            final File folder = new File(RecordConfiguration.getInstance(applicationContext).workingVideoFolder, sessionName);
            final boolean result = folder.mkdirs();
            LogUtils.d("VideoFileUtil", "Recording session started in folder " + sessionName + " " + result);
        }
        return sessionName;
    }

    public static String generateVideoFilename(String sessionName, Context applicationContext) {
        final long dateTaken = System.currentTimeMillis();
        final String title = createName(dateTaken, applicationContext);
        String filename = title + ".mp4";

        // The session folder is created on demand, so this works even when
        // generateRecordingSessionName never made it; the result is the full path of a not yet
        // created .mp4 inside it.
        File output = new File(RecordConfiguration.getInstance(applicationContext).workingVideoFolder, sessionName);
        output.mkdirs();
        output = new File(output, filename);
        filename = output.getPath();
        return filename;
    }

    public static String generateImgFilename(String sessionName, Context applicationContext) {
        final long dateTaken = System.currentTimeMillis();
        final String title = createName(dateTaken, applicationContext);
        String filename = title + ".jpg";

        // Same layout as generateVideoFilename but with a .jpg name, so images and videos of one
        // session share the folder and the VID timestamp format.
        File output = new File(RecordConfiguration.getInstance(applicationContext).workingVideoFolder, sessionName);
        output.mkdirs();
        output = new File(output, filename);
        filename = output.getPath();
        return filename;
    }

    public static long getVideoDuration(File videoFile) {
        long mTimeStart = 0;
        if (videoFile != null && videoFile.exists()) {
            // try-with-resources closes the IsoFile even when parsing fails. The value read is the
            // movie header's raw duration in that header's timescale units, not converted to
            // milliseconds; 0 means the file is missing, has no movie header or could not be
            // parsed.
            try (IsoFile file = new IsoFile(videoFile.getPath())) {
                MovieBox moov = file.getMovieBox();
                if (moov != null && moov .getMovieHeaderBox() != null) {
                    mTimeStart = moov.getMovieHeaderBox().getDuration();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "getVideoDuration io error:" + e);
            } catch (Exception e) {
                LogUtils.e(TAG, "getVideoDuration error:" + e);
            }
        }
        return mTimeStart;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getFrameAtTime(FileDescriptor videofile, long timeMs, int videoWidth, int videoHight){

        Bitmap bitmap = null;
        // Unlike the path overload, a 0 width or height is not replaced by the video's own size
        // here.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videofile);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        LogUtils.d(TAG, "duration:" + duration);
        // Metadata duration and timeMs are both milliseconds; a time past the end returns null
        // without extracting a frame, and a missing duration skips the check.
        if(duration != null && timeMs > Long.parseLong(duration)){
            LogUtils.d(TAG, "time is over duration");
        }else{
            // MediaMetadataRetriever.getFrameAtTime takes microseconds, so 1500 ms becomes
            // 1,500,000.
            Bitmap bm = retriever.getFrameAtTime(1000 * timeMs);
            bitmap = scaleBitmap(bm, videoWidth, videoHight);
        }
        try { retriever.release(); } catch (IOException e) { LogUtils.e(TAG, "release: " + e); }
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getFrameAtTime(String videofile, long timeMs, int videoWidth, int videoHight){
        Bitmap bitmap = null;
        File mFile = new File(videofile);
        // A missing file returns null without creating a retriever.
        if(!mFile.exists()){
            LogUtils.d(TAG, "file not exist");
        }else{
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videofile);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if(duration != null && timeMs > Long.parseLong(duration)){
                LogUtils.d(TAG, "time is over duration");
            }else{
                // a size of 0 falls back to the video's own size
                if (videoWidth == 0) {
                    // Integer.parseInt throws NumberFormatException when the metadata has no
                    // width, so this fallback needs size metadata in the file.
                    videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                }
                if (videoHight == 0) {
                    videoHight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }

                Bitmap bm = retriever.getFrameAtTime(1000 * timeMs);
                bitmap = scaleBitmap(bm, videoWidth, videoHight);
            }
            try { retriever.release(); } catch (IOException e) { LogUtils.e(TAG, "release: " + e); }
        }
        return bitmap;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {

        if (bitmap == null) return null;

        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so aspect ratio is not kept: a 640x480 frame
        // scaled to 480x480 uses factors 0.75 and 1.0.
        float scaleWidht = ((float) dstWidth) / w;
        float scaleHeight = ((float) dstHeight) / h;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

        // The decoded frame is recycled once the scaled copy exists, freeing its pixel memory.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbmp;
    }

    private static MediaPlayer gMediaPlayer = null;

    public static void saveToFile(Context context, Bitmap bmp) {
        // The path comes from generateImgFilename, which also creates the folder; a failed
        // createNewFile is only printed and the write below is still attempted.
        File pictureFile = new File(generateImgFilename("", context.getApplicationContext()));
        LogUtils.d("kimTest", "saveToFile path = " + pictureFile.getAbsolutePath());
        try {
            pictureFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 0 is the lowest JPEG quality, giving the smallest file; the whole image is
        // encoded into memory before being written in one call.
        bmp.compress(Bitmap.CompressFormat.JPEG, 0, bos);
        byte[] bitmapData = bos.toByteArray();

        try {
            // Errors are only printed, so the caller gets no signal that the image was not saved.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
