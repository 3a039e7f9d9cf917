package com.dortefen.recorder.ffmpeg;

import com.dortefen.recorder.util.MP4ParserUtil;

/**
 * Joins a recording's segment files into one video (through isoparser, without re-encoding).
 */
public class FFmpegClip {
    public static void stitchVideos(String[] paths, String target) {
        // Nothing here checks the paths or the target.
        MP4ParserUtil.stitchMovies(paths, target);
    }
}
