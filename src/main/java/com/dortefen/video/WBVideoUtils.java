/*
 * Holds static helpers for grabbing a frame and loading filtered filter icons, plus an instance
 * flow that re-encodes a video. encoderVideo reads the source size and rotation, fixes the output
 * width at 480, and starts composing through an editor presenter. Progress and the result path
 * come back through the VideoProcessListener methods, which forward to the stored callback.
 * encoderVideo must therefore run before any of those callbacks arrive.
 */
package com.dortefen.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.dortefen.api.filter.FilterManager;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.VideoProcessWork;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.filterIcon.AsyncLoadFilterIcon;

public class WBVideoUtils implements VideoProcessWork.VideoProcessListener {

	/**
	 * Public, static and non-final, so any code can reassign these key strings.
	 */
	public static String FileNameArg = "arg_filename";
	public static String FILE_DURATION = "video_duration";

	private VideoRecordSize recordSize;
	/**
	 * Set by encoderVideo; onProgressChanged and onSuccess dereference it, so they need
	 * encoderVideo to have run first.
	 */
	private ComposeVideoCallback mCallback;

	public static Bitmap getFrameAtTime(String mediaUrl, long timeMs, int width,
			int height) {
		return VideoFileUtil.getFrameAtTime(mediaUrl, timeMs, width, height);
	}

	/**
	 * 加载滤镜ID(1000~1017)对应的滤镜图标
	 */
	public static boolean loadBitmapByFilterID(Context context,
			ImageView imageView, int filterId, Bitmap bm) {
		FilterManager.SetContext(context);
		boolean bLoad = false;
		// Accepts ids 1000 through 1017 inclusive (18 filters); outside that, or with no bitmap or
		// view, nothing loads and false is returned.
		if ((filterId >= 1000 && filterId <= 1017) && bm != null
				&& imageView != null) {
			bLoad = true;
			AsyncLoadFilterIcon.loadBitmap(null, imageView, filterId, bm,
					context.getResources());
		}
		return bLoad;
	}

	/*
	 * 加载滤镜ID(1000~1017)对应的滤镜图标，结果通过回调返回
	 */
	public static boolean loadBitmapByFilterID(Context context,
			AsyncLoadFilterIcon.FilterCallback mCallback, ImageView imageView,
			int filterId, Bitmap bm, boolean bitmapCanRecycle) {
		FilterManager.SetContext(context);
		boolean bLoad = false;
		// Unlike the overload above, this one needs a callback rather than an ImageView, because
		// the result is delivered to the callback.
		if ((filterId >= 1000 && filterId <= 1017) && bm != null
				&& mCallback != null) {
			bLoad = true;
			AsyncLoadFilterIcon.loadBitmap(null, mCallback, imageView,
					filterId, bm, context.getResources(), bitmapCanRecycle);
		}
		return bLoad;
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onProgressChanged(int progress) {
		mCallback.onComposeProgress(progress);
	}

	@Override
	public void onSuccess(String errorMsg) {
		// The string argument is passed on as the composed video's result path.
		mCallback.onVideoEditResultPath(errorMsg);
	}

	/**
	 * 
	 * 开始视频压缩
	 * 
	 * @param context
	 * @param videoPath
	 */
	public void encoderVideo(Context context, String videoPath,
			ComposeVideoCallback callback, ComposeVideoParam composeVideoParam) {
		mCallback = callback;

		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		metadataRetriever.setDataSource(videoPath);

		// extractMetadata returns null for a missing key, and Integer.parseInt then throws
		// NumberFormatException, so a file without this metadata aborts the method.
		int videoWidth = Integer.parseInt(metadataRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		int videoHeight = Integer.parseInt(metadataRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

		recordSize = new VideoRecordSize();

		int rotation = Integer.parseInt(metadataRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

		// Swaps width and height for rotated video: for example, a 1920x1080 source with rotation
		// 90 becomes width 1080, height 1920 before scaling.
		if (rotation == 90 || rotation == 270) {
			recordSize.width = videoHeight;
			recordSize.height = videoWidth;
		} else {
			recordSize.width = videoWidth;
			recordSize.height = videoHeight;
		}
		// Output width is fixed at 480; height follows from the record size's ratio, truncated to
		// int.
		int realWidth = 480;
		int realHeight = (int) (realWidth * recordSize.getRatio());

		recordSize.width = realWidth;
		recordSize.height = realHeight;

		LogUtils.d("NYF", "realWidth:" + realWidth);
		LogUtils.d("NYF", "realHeight:" + realHeight);
		
        composeVideoParam.setCropStartTime(composeVideoParam.getCropStartTime());
        composeVideoParam.setCropEndTime(composeVideoParam.getCropEndTime());

		// The factory result is cast to WBVideoEditorPresenter, so the factory must return that
		// class.
		WBVideoEditorPresenter presenter = (WBVideoEditorPresenter) WBVideoFactory
				.createContextVideoEditorPresenter(context, videoPath, recordSize, false,
						composeVideoParam);
		// Composes with showProgress 0 and autoplay off; results arrive later through mCallback,
		// not as a return value.
		presenter.composeVideo(mCallback, 0, false);

	}

}
