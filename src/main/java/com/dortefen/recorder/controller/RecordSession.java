package com.dortefen.recorder.controller;

import android.content.Context;
import android.os.Handler;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.ffmpeg.FFmpegException;
import com.dortefen.recorder.ffmpeg.FFmpegRecorder;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.VideoFileUtil;

import java.io.File;
import java.util.Stack;

/**
 * Holds one recording as a stack of segments, oldest first. Segment indices come from a counter
 * that starts at 1 and is never reused, even after removal.
 */
public class RecordSession {
    private static final String TAG = RecordSession.class.getSimpleName();
    private Stack<RecordSegment> segments;

    private String sessionName;

    private int segmentCounter;

    private Context context;

    private boolean hasImported;

    private Handler mHandler = new Handler();

    private int mOrientation;

    public RecordSession(Context context) {
        this.context = context;
        segments = new Stack<RecordSegment>();
        sessionName = VideoFileUtil.generateRecordingSessionName(null, 0, context);
        segmentCounter = 0;
    }

    /**
     * Get the file paths of the segment files.
     */
    public String[] getFilePaths() {
        // Stack iteration runs from oldest to newest, so paths are in recording order.
        String[] paths = new String[segments.size()];
        try {
            int i = 0;
            for (RecordSegment enty : segments) {
                paths[i] = enty.filePath;
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Get the segment by the index.
     */
    public RecordSegment getSegment(int index) {
        try {
            for (RecordSegment segment : segments) {
                if (segment.index == index) {
                    return segment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stop all the segment recorders.
     */
    public void stop() {
        // Already stopped segments are skipped. A failed stop is only logged and the recorder is
        // still released. Rotation runs after release, once the file is finished.
        try {
            for (RecordSegment segment : segments) {
                // Stop FFmpegRecorder first
                if (segment.recorder != null && !segment.isStopped) {
                    try {
                        segment.recorder.stop();
                    } catch (FFmpegException e) {
                        e.printStackTrace();
                    }
                    segment.recorder.release();
                    segment.applyRotation(context, getSessionName());
                    segment.recorder = null;
                    segment.isStopped = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add one segment according to the configuration.
     */
    public void addSegment(RecorderConfig config, int orientation) {

        RecordSegment segment = new RecordSegment();
        // The counter advances even when recorder creation fails and the segment is dropped.
        segment.index = ++segmentCounter;
        // Gives the angle relative to the session orientation. Example: 90 against 270 gives
        // (90-270+360)%360 = 180. Adding 360 keeps the result non-negative for inputs in 0..359.
        segment.orientation = (orientation - mOrientation + 360) % 360;
        // Create the segment file.

        segment.filePath = VideoFileUtil.generateVideoFilename(sessionName, context);

        // Create the ffmpeg recorder.
        try {
            segment.recorder = new FFmpegRecorder(segment.filePath, config.targetWidth,
                    config.targetHeight, config.audioChannels);
        } catch (ExceptionInInitializerError e) {
            // FFmpegRecorder may throw an java.lang.ExceptionInInitializerError.
            segment.recorder = null;
        }

        // The segment itself is never null here. A segment with no recorder is not pushed.
        if (segment == null || segment.recorder == null) {
            return;
        }

        // Configure the ffmpeg recorder.
        segment.recorder.setFrameRate(config.frameRate);
        segment.recorder.setVideoBitrate(config.videoBitrate);
        segment.recorder.setVideoQuality(config.videoQuality);
        segment.recorder.setVideoCodec(config.videoCodec);

        segment.recorder.setAudioChannels(config.audioChannels);
        segment.recorder.setAudioCodec(config.audioCodec);

        segment.recorder.setSampleRate(config.sampleAudioRateInHz);

        try {
            segment.recorder.start();
        } catch (FFmpegException e) {
            segment.recorder.release();
            segment.recorder = null;
            return;
        }
        // Add the segment into the list

        segment.isImported = false;
        segment.isStopped = false;
        segment.isPlaceholder = false;
        segment.hasContent = true;
        segments.push(segment);
    }

    /**
     * Add one video clip imported from file system.
     */
    public void addImportedSegment(String clipPath, boolean isTopImportVideo) {

        // Imported clips have no recorder and start as stopped. With hasContent false such a
        // placeholder alone makes isEmpty() true.
        RecordSegment segment = new RecordSegment();
        segment.index = ++segmentCounter;

        // Point filePath to the clip file.
        segment.filePath = clipPath;

        // Mark it imported AND stopped, no actual recorder will be bound to it.
        segment.isImported = true;
        segment.isStopped = true;
        segment.isPlaceholder = true;
        // Record whether it has content
        segment.hasContent = isTopImportVideo;

        // Add the segment into the list
        segments.push(segment);

        hasImported = true;
    }

    /**
     * Pop out the last added segment.
     */
    public void removeLastSegment() {
        // Throws EmptyStackException when no segment exists. The file is deleted asynchronously.
        RecordSegment segment = segments.pop();
        VideoFileUtil.cleanupFileAsync(segment.filePath);

        if (segment.recorder != null) {
            segment.recorder.release();
            segment.recorder = null;
        }

        // The flag is cleared only when the removed segment was an imported one.
        if (segment.isImported) {
            hasImported = false;
        }
    }

    /**
     * Check that whether all the segment has been stopped. If all the segments are stopped, this
     * method will return true, otherwise, it will return false.
     */
    public boolean allSegmentsStopped() {
        boolean stopped = true;
        for (RecordSegment entry : segments) {
            if (!entry.isStopped) {
                stopped = false;
                break;
            }
        }
        return stopped;
    }

    /**
     * 检查当前session是否为空。有两种情况下认为当前session是空的。
     * - 当前session内没有任何element。
     * - 当前session内只有一个element，且该element是一个空的占位的segment。
     *
     * @return true for the cases listed above, or false.
     */
    public boolean isEmpty() {
        // Empty means no segments, or a single segment with no content.
        return segments.isEmpty()
                || (segments.size() == 1 && !segments.get(0).hasContent);
    }

    /**
     * Get the number of the segments under the record session.
     */
    public int size() {
        return segments.size();
    }

    public int getSegmentCounter() {
        return segmentCounter;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionPath() {
        RecordConfiguration conf = RecordConfiguration.getInstance(context);
        // Resolves to workingVideoFolder/sessionName.
        File sessionPath = new File(conf.workingVideoFolder, sessionName);
        return sessionPath.getAbsolutePath();
    }

    /**
     * Release all the recorders and other resources.
     */
    public void release() {
        // Releases every recorder, clears the stack, then deletes the whole session folder
        // asynchronously.
        for (RecordSegment entry : segments) {
            if (entry.recorder != null) {
                entry.recorder.release();
                entry.recorder = null;
            }
        }
        segments.removeAllElements();
        VideoFileUtil.cleanupFileRoundAsync(getSessionPath());
    }

}
