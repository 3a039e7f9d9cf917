/*
 * Java handle for a native media frame, plus the loaders for the native libraries the ffmpeg
 * package relies on. The constructors allocate the native frame, either empty or as a copy of
 * another Frame. releaseNativeAllocation or finalize frees it once, guarded by nativeId. The
 * static loaders either load the packaged libraries by name, or copy a library out of the app's
 * assets into its files directory and load it from there.
 */
package com.dortefen.recorder.ffmpeg;

import android.content.Context;
import android.os.Build;

import com.dortefen.recorder.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

public class Frame {
    static {
        Frame.loadLibrary();
    }

    private int nativeId = -1;

    private static final String TAG = "Frame";

    public Frame() {
        nativeAllocate();
    }
    public Frame(Frame cvFrame)
    {
        nativeCopyAllocate(cvFrame);
    }

    public native boolean hasAudioFrame();
    public native boolean hasVideoFrame();
    public native void setTimeStamp(long timestamp);
    public native long getTimeStamp();
    public native void setStartTimeStamp(long startTimestamp);
    public native short[] getSampleData();
    public native void fromNioBufferSamples(Buffer[] channelSamples, int bufferSize, int numChannels);
    public native void setMusicAtteFactor(float fMusicAtte);
    public native void fromTexture(int textureID);
    public native int toTexture(int textureID);
    public native void gatherFromGl(int nImageWidth, int nImageHeight, int nImageBuffer) throws FFmpegException;
    public native void setSampleToZero();
    public native void copyYUVData(byte[] yuvData, int nImageWidth, int nImageHeight, int nImageBuffer, int rotationDegree) throws FFmpegException;

    /**
     * The nativeId check makes this idempotent: repeated calls, including the one from finalize
     * after an explicit release, deallocate only once.
     */
    public synchronized void releaseNativeAllocation(){
        if (hasNativeAllocation()){
            nativeDeallocate();
            nativeId = -1;
        }
    }
    public synchronized boolean hasNativeAllocation(){
        return nativeId != -1;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releaseNativeAllocation();
    }
    private native boolean nativeAllocate();
    private native boolean nativeCopyAllocate(Frame cvFrame);
    private native boolean nativeDeallocate();

    public static void loadLibrary(Context mContext, String mLibraryPath) {
        // Build.SUPPORTED_ABIS exists only from API 21, so older devices log the single
        // Build.CPU_ABI instead; the value is only logged.
        if (Build.VERSION.SDK_INT < 21) {
            LogUtils.d("ABI_LESS_21", Build.CPU_ABI);
        } else {
            LogUtils.d("ABI_MORE_21", Build.SUPPORTED_ABIS[0]);
        }

        // Target path is in the app's private files directory; mLibraryPath is appended as a relative name.
        File where = new File(mContext.getFilesDir(), mLibraryPath);
        // The library is loaded only if the asset copy returned true; on failure nothing is loaded
        // and no error reaches the caller.
        if (copyFileFromAssets(mContext, mLibraryPath, where.getAbsolutePath())) {
            System.load(where.getAbsolutePath());
        }
    }

    /**
     * Loads wffmpeg before engine. If either fails, the UnsatisfiedLinkError is logged and
     * swallowed, so native calls fail later instead; a failure on wffmpeg also means engine is
     * never attempted.
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary("wffmpeg");
            System.loadLibrary("engine");
        } catch (UnsatisfiedLinkError e) {
            LogUtils.d(TAG, "load all library failed");
            // Appending an empty string turns a null message into the text "null" rather than
            // passing null to the logger.
            LogUtils.d(TAG, e.getMessage() + "");
        }
    }

    public static boolean copyFileFromAssets(Context context, String oldPath, String newPath) {
        try {
            InputStream is = context.getAssets().open(oldPath);
            File where = new File(newPath);
            int byteCount;
            where.createNewFile();
            // FileOutputStream truncates any existing file at newPath, so the copy overwrites it
            // in 1024-byte chunks until read returns -1 at end of stream.
            FileOutputStream fos = new FileOutputStream(where);
            byte[] buffer = new byte[1024];
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }

            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "[copyFileFromAssets] IOException " + e.toString());
        }
        return false;
    }
}
