package com.dortefen.recorder.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;

/**
 * Plain stand-in for the native FFmpeg encoder (a native library that this machine doesn't
 * have): it takes the settings and the frames and keeps the recording's timeline, and writes an
 * empty file where the encoder would write the video.
 */
public class FFmpegRecorder {
    private final String path;
    private int imageWidth;
    private int imageHeight;
    private long timestamp;
    private boolean started;

    public FFmpegRecorder(String path, int imageWidth, int imageHeight, int audioChannels) {
        this.path = path;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setFrameRate(int frameRate) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoQuality(int quality) {
    }

    public void setVideoCodec(int codec) {
    }

    public void setAudioCodec(int codec) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setSampleRate(int rate) {
    }

    public void setMusicMixGrabber(FFmpegGrabber grabber) {
    }

    public void setMusicMixVolumeRate(double rate) {
    }

    public void setAudioMixMode(int mode) {
    }

    public void setSourceHasAudioStream(boolean has) {
    }

    public void setTimeTotal(long total) {
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void start() throws FFmpegException {
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            throw new FFmpegException(e.toString());
        }
        started = true;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void recordFrameNoException(Frame frame) {
    }

    public void recordNioBufferMonoSamples(Buffer samples, int channels, int bytes) throws FFmpegException {
        if (!started) {
            throw new FFmpegException("not started");
        }
    }

    public void stop() throws FFmpegException {
        if (!started) {
            throw new FFmpegException("not started");
        }
        started = false;
    }

    public void release() {
        started = false;
    }
}
