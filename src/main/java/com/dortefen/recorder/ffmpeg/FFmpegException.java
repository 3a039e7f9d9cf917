package com.dortefen.recorder.ffmpeg;

/**
 * An error of the native FFmpeg coder.
 */
public class FFmpegException extends Exception {
    public FFmpegException(String message) {
        // Holds a message only; start passes on an IOException's text, not the exception itself.
        super(message);
    }
}
