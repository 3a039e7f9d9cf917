package com.dortefen.recorder.ffmpeg;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the native FFmpeg encoder (a native library that this machine doesn't
 * have): it takes the settings and the frames and keeps the recording's timeline, and writes,
 * where the encoder would write the video, the smallest well-formed MP4 (through isoparser): one
 * video track of the frame size that holds no samples. It encodes no frames.
 */
public class FFmpegRecorder {
    /**
     * start writes to this path, replacing any file already there.
     */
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

    /**
     * Only image width and height reach the written file; the other settings change nothing.
     */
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

    /**
     * Width and height must be set before start to reach the track.
     */
    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void start() throws FFmpegException {
        TrackMetaData meta = new TrackMetaData();
        // A timescale of 1000 puts the track's time in milliseconds.
        meta.setTimescale(1000);
        meta.setWidth(imageWidth);
        meta.setHeight(imageHeight);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() {
                SampleDescriptionBox box = new SampleDescriptionBox();
                // TYPE3 is the "avc1" sample entry.
                box.addBox(new VisualSampleEntry(VisualSampleEntry.TYPE3));
                return box;
            }
            // No durations and no samples, so the track is zero long.
            public long[] getSampleDurations() { return new long[0]; }
            public TrackMetaData getTrackMetaData() { return meta; }
            // The "vide" handler marks this as a video track.
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return Collections.emptyList(); }
            public void close() { }
        });
        // try-with-resources closes the file on failure too.
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new FFmpegException(e.toString());
        }
        // Set only once the file is written, so after a failed start the audio and stop calls
        // still throw.
        started = true;
    }

    public void setTimestamp(long timestamp) {
        // Only stored; recording frames doesn't move it.
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void recordFrameNoException(Frame frame) {
    }

    /**
     * Throws before start and after stop or release; otherwise the samples are dropped.
     */
    public void recordNioBufferMonoSamples(Buffer samples, int channels, int bytes) throws FFmpegException {
        if (!started) {
            throw new FFmpegException("not started");
        }
    }

    public void stop() throws FFmpegException {
        if (!started) {
            throw new FFmpegException("not started");
        }
        // A second stop without another start throws.
        started = false;
    }

    public void release() {
        // Never throws, so it can be called in any state.
        started = false;
    }
}
