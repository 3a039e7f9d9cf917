/*
 * Compresses a video by re-encoding it at a reduced size and bitrate chosen from its duration.
 * transCode reads width, height, duration and rotation from the file and fills a VideoRecordSize
 * with the target dimensions. It then starts a VideoProcessWork whose callbacks forward to the
 * caller's listener. Works are kept in a concurrent map keyed by input path so cancelCompress can
 * reach them, and the entry is removed on success or error.
 */
package com.android.gmacs.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.utils.FileUtil;
import com.common.gmacs.utils.GLog;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.VideoProcessWork;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.video.ComposeVideoParam;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description 视频压缩转码
 */

public class VideoTransCodingCompressUtil implements MediaToolManager.VideoCompressProxy{
    private final String TAG = VideoTransCodingCompressUtil.class.getSimpleName();
    /**
     * Keyed by input video path. A second compression of the same path replaces the earlier entry.
     */
    private ConcurrentHashMap<String, VideoProcessWork> processWorkMap = new ConcurrentHashMap<>();

    private void transCode(final Context context, final String videoPath, final MediaToolManager.VideoCompressListener listener) {
        android.media.MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
        retr.setDataSource(videoPath);
        int w = Integer.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = Integer.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // METADATA_KEY_DURATION is in milliseconds, so this is whole seconds; for example, 61500
        // ms gives 61.
        int duration = Integer.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        VideoRecordSize videoRecordSize = new VideoRecordSize();

        //按视频旋转角度交换宽高
        int degress = MP4ParserUtil.getVideoOrientation(videoPath);
        // At 90 or 270 degrees, width and height are swapped to the displayed orientation before
        // getRatio is used below.
        if (degress ==90 || degress ==270){
            videoRecordSize.width = h;
            videoRecordSize.height = w;
        }else{
            videoRecordSize.width = w;
            videoRecordSize.height = h;
        }

        GLog.d(TAG,"原始width:"+w+"原始height:"+h);
        int videoBitrate;
        int width, height;
        // Clips up to 60 seconds get 1.2 Mbps at width 544, and longer ones get 700 kbps at width
        // 368.
        if (duration <= 60) {
            videoBitrate = 1200000;
            width = 544;
            height = (int) (544 * videoRecordSize.getRatio());
            // Rounds the height up to a multiple of 16. For example, a ratio of 1.7778 gives 967,
            // and (967 + 15) / 16 * 16 = 976.
            height = (height + 15) / 16 * 16;
        } else {
            videoBitrate = 700000;
            width = 368;
            height = (int) (368 * videoRecordSize.getRatio());
            height = (height + 15) / 16 * 16;
        }
        // From here on, videoRecordSize holds the output size rather than the source size, and
        // execute receives it.
        videoRecordSize.width = width;
        videoRecordSize.height = height;

        RecordConfiguration.getInstance(context).videoBitrate = videoBitrate;
        RecordConfiguration.getInstance(context).setWorkingVideoPath(FileUtil.getCacheDir("WChat/video"));
        VideoProcessWork processWork = new VideoProcessWork(context, new VideoProcessWork.VideoProcessListener() {
            @Override
            public void onError(int errorCode) {
                GLog.d(TAG,"onError:"+errorCode);
                listener.onError(errorCode);

                processWorkMap.remove(videoPath);
            }

            @Override
            public void onSuccess(String outputPath) {
                GLog.d(TAG,"onSuccess:"+outputPath);
                listener.onSuccess(outputPath);

                // Only the terminal callbacks drop the map entry; progress updates leave it in
                // place.
                processWorkMap.remove(videoPath);
            }

            @Override
            public void onProgressChanged(int percent) {
                GLog.d(TAG,"progress:"+percent);
                listener.onProgressChanged(percent);
            }
        },videoPath,new ComposeVideoParam());

        processWorkMap.put(videoPath,processWork);
        processWork.execute(videoRecordSize);
    }

    @Override
    public void startCompress(Context context, String videoPath, MediaToolManager.VideoCompressListener listener) {
        transCode(context,videoPath,listener);
    }

    @Override
    public void cancelCompress(String videoPath) {
        VideoProcessWork videoProcessWork = processWorkMap.get(videoPath);
        // Does nothing when no work is registered for the path, for example after it finished or
        // failed.
        if (videoProcessWork!=null){
            videoProcessWork.cancel();
        }
    }
}
