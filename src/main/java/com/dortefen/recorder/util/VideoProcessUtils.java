/*
 * Joins recorded clips into one video: the clip paths are stitched into a temporary file, that
 * file is rotated by the first clip's orientation into the output path, the temporary file is
 * deleted, and a VideoClipInfo describing the result is handed to the listener. All of it runs
 * synchronously on the calling thread.
 */
package com.dortefen.recorder.util;

import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.VideoClipInfo;

import java.util.LinkedList;

public class VideoProcessUtils {

    public static final String TAG = "VideoProcess";
    /**
     * Callback for merge results; mergeVideoClipList calls only onProcessCompleted.
     */
    public interface IMergeVideoListenor {
        void onProcessProgress(int allProgress, int curProgress);
        void onProcessCompleted(VideoClipInfo videoInfo);
        void onProcessError(String mPath);
    }

    public static void mergeVideoClipList(final String outputfile, final String tempoutputfile,
                                          final LinkedList<VideoClipInfo> list,
                                          final IMergeVideoListenor listener){
        // An empty list makes list.get(0) throw before any stitching.
        String[] files = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            files[i] = list.get(i).mPath;
            LogUtils.e("Robin", "----duration[" + i + "] = " +  MP4ParserUtil.getDuration(files[i]));
        }

        // The first clip's orientation and audio channel count stand for the whole merged video.
        int targetAngle = list.get(0).mOrientation;
        MP4ParserUtil.stitchMovies(files, tempoutputfile);
        MP4ParserUtil.rotateVideo(tempoutputfile, outputfile, targetAngle);
        VideoFileUtil.deleteFiles(tempoutputfile, true);
        VideoClipInfo videoInfo = new VideoClipInfo();
        // Frame rate and sample rate come from a recorder profile, while the reported size is
        // fixed rather than read from the output file.
        RecorderConfig profile = RecorderConfig.createRecorderConfig(2);
        videoInfo.mHeight = 480;
        videoInfo.mWidth = 480;
        videoInfo.mFrameRate = profile.frameRate;
        videoInfo.mAudioChannels = list.get(0).mAudioChannels;
        videoInfo.mSampleRate = profile.sampleAudioRateInHz;
        videoInfo.mPath = outputfile;
        if (listener != null) {
            listener.onProcessCompleted(videoInfo);
        }
    }


}
