package com.dortefen.recorder;

/**
 * A recorded clip's file and its format.
 */
public class VideoClipInfo {
    /**
     * Plain public fields; nothing here checks them against the file at mPath.
     */
    public String mPath;
    public int mOrientation;
    public int mWidth;
    public int mHeight;
    public int mFrameRate;
    public int mAudioChannels;
    public int mSampleRate;
}
