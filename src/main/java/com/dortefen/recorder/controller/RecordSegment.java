/*
 * Mutable state for one recorded or imported clip: its file, the FFmpegRecorder writing it, status
 * flags, and a rotation in degrees still to apply. applyRotation writes a rotated copy under a new
 * session file name, deletes the old file and points filePath at the copy.
 */
package com.dortefen.recorder.controller;

import android.content.Context;

import com.dortefen.recorder.ffmpeg.FFmpegRecorder;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.VideoFileUtil;

public class RecordSegment {
    public boolean hasContent;
    public int index;
    public FFmpegRecorder recorder;
    public String filePath;
    public boolean isImported;
    public boolean isStopped;
    public boolean isPlaceholder;
    public int orientation;

    public void applyRotation(Context context, String sessionId){
        // An orientation of 0 keeps the file as it is. Any other value replaces filePath, so
        // callers must read filePath again after this call.
        if (orientation != 0) {
            String orientedFilePath = VideoFileUtil.generateVideoFilename(sessionId, context);
            MP4ParserUtil.rotateVideo(filePath, orientedFilePath, orientation);
            VideoFileUtil.deleteFile(filePath);
            filePath = orientedFilePath;
        }
    }
}
