/*
 * Java wrapper around a native FFmpeg-based grabber. Nearly every getter and setter, along with
 * the start, stop, flush and grab calls, goes straight to a native method. Java itself keeps only
 * the nativeId marker and the release logic. The static block loads the native libraries through
 * Frame before any native method can run. A grabber is allocated natively in the constructor from
 * a path, and frames are pulled into a caller-supplied Frame with grabFrame. release frees the
 * native resources, and finalize repeats release only while an allocation is still recorded.
 */
package com.dortefen.recorder.ffmpeg;

import java.io.File;

public class FFmpegGrabber {

    static {
        // Referencing Frame initialises that class, whose own static block also loads the
        // libraries; System.loadLibrary on an already loaded library has no further effect.
        Frame.loadLibrary();
    }

    public static final int RAW = 0;
    public static final int COLOR_BGR = 1;
    public static final int COLOR_RGBA = 2;
    public static final int GRAY = 3;

    /**
     * -1 means no native allocation is recorded; from Java, only releaseNativeAllocation writes
     * this field, and it resets it to -1.
     */
    private int nativeId = -1;

    public FFmpegGrabber(String deviceFile) {
        // Native allocation happens at construction; the File overload below delegates here with
        // the file's absolute path.
        nativeAllocate(deviceFile);
    }
    public static FFmpegGrabber createDefault(String filePath) {
        return new FFmpegGrabber(filePath);
    }
    public FFmpegGrabber(File deviceFile) {
        this(deviceFile.getAbsolutePath());
    }

    private native boolean nativeAllocate(String deviceFile);
    private native boolean nativeDeallocate();
    /**
     * Stops native use through nativeRelease first, then frees the allocation only while nativeId
     * still marks one, so a second release call skips deallocation.
     */
    public void release() {
        nativeRelease();
        if (hasNativeAllocation()){
            releaseNativeAllocation();
        }
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Calls release only while an allocation is still recorded, so a grabber its owner already
        // released is not released again during garbage collection.
        if (hasNativeAllocation()){
            release();
        }
    }
    /**
     * Synchronized together with hasNativeAllocation so the reset of nativeId is visible to a
     * check on another thread, such as the finalizer thread.
     */
    private synchronized void releaseNativeAllocation(){
        nativeDeallocate();
        nativeId = -1;
    }
    public synchronized boolean hasNativeAllocation(){
        return nativeId != -1;
    }

    /**
     * Forwards to the private native grabFrame1 with the image and frameAudio flags unchanged; an
     * FFmpegException from native code propagates to the caller.
     */
    public boolean grabFrame(Frame cvFrame, boolean image, boolean frameAudio) throws FFmpegException {
        return grabFrame1(cvFrame, image, frameAudio);
    }

    private native boolean grabFrame1(Frame cvFrame, boolean image, boolean frameAudio) throws FFmpegException;

    public native String getFormat();
    public native void setFormat(String format);

    public native void flush() throws FFmpegException;
    public native void nativeRelease();
    public native void setOrientation(int orientation);

    public native int getOrientation();
    public native void setFrameRate(double rate);

    public native double getFrameRate();
    public native void setPixelFormat(int pixelFormat);

    public native int getPixelFormat();
    public native void setImageWidth(int w);
    public native int getImageWidth();
    public native void setImageHeight(int h);
    public native int getImageHeight();
    public native void setImageMode(int mode);
    public native int getImageMode();
    public native void setSampleRate(int rate);
    public native int getSampleRate();
    public native void setSampleFormat(int format);
    public native int getSampleFormat();
    public native void setAudioChannels(int channels);
    public native int getAudioChannels();
    public native void start() throws FFmpegException;
    public native void stop();
    public native void restart() throws FFmpegException;
    public native void trigger();
    public native boolean grabFrame(Frame wFrame) throws FFmpegException;
    public native boolean hasAudioStream();
    public native boolean hasVideoStream();
    public native long getSensorPattern();
    public native void setSensorPattern(long pattern);
    public native void setFrameNumber(int frameNumber);
    public native int getFrameNumber();
    public native void setAudioTimestamp(long    timeStamp) throws FFmpegException;
    public native void setTimestamp(    long    timeStamp) throws FFmpegException;
    public native long getTimestamp();
    public native int getLengthInFrames();
    public native long getLengthInTime();
    public native void setTriggerMode(        boolean trigger);
    public native boolean isTriggerMode();
    public native void setTimeout(int timeout);
    public native int getTimeout();
    public native void setNumBuffers(int buffers);
    public native int getNumBuffers();
    public native void setClipOffset(int offSetH,int offSetW);
    public native void setGamma(double gamma);
    public native double getGamma();
    public native void setDeinterlace(boolean deinterlace);
    public native boolean isDeinterlace();
    public native void setMirror(boolean mirror);
    public native void setHWRatio(boolean mirror);
    public native long getAudioStartTime();
    public native long getAudioDuration();
    public native int getBitsPerPixel();
    public native void setBitsPerPixel(int bitsPerPixel);
    public native int getVideoCodec();

    public native int getSquareSize();
    public native void setSquareSize(int size);
}
