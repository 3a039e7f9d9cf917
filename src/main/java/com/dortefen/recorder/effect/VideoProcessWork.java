/*
 * Re-encodes a source video into a new file through a producer-consumer pipeline. execute()
 * prepares the encoder settings and posts product() to a RenderProcessor, which decodes frames and
 * pushes clones into a bounded queue, while code() on its own thread pulls them out, mixes in
 * optional music and writes the output. The two sides share mRunning as a stop flag, mRenderDone
 * to signal that decoding ended, and mDecodeError for the decode outcome. After encoding, a source
 * with an orientation is rotated into a new file, and the listener gets progress updates followed
 * by a success or error callback.
 */
package com.dortefen.recorder.effect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.ffmpeg.FFmpegException;
import com.dortefen.recorder.ffmpeg.FFmpegGrabber;
import com.dortefen.recorder.ffmpeg.FFmpegRecorder;
import com.dortefen.recorder.ffmpeg.Frame;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.ComposeVideoParam;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoProcessWork {

	private static final String TAG = VideoProcessWork.class.getSimpleName();

	public interface VideoProcessListener {
		void onProgressChanged(int progress);
		void onSuccess(String path);
		void onError(int error);
	}

	/**
	 * ERROR_FILE_NOT_EXIST comes from execute, ERROR_GET_VIDEO_GRABBER and ERROR_PROCESS_DECODE
	 * from product, and ERROR_PROCESS_CODEC and ERROR_PROCESS_CANCEL from code, so callbacks can
	 * arrive on different threads.
	 */
	public static final int ERROR_FILE_NOT_EXIST = 1000;
	public static final int ERROR_PROCESS_DECODE = 1001;
	public static final int ERROR_PROCESS_CODEC = 1002;
	public static final int ERROR_PROCESS_CANCEL = 1003;
	public static final int ERROR_GET_VIDEO_GRABBER = 1004;
	
	/**
	 * Capacity of the frame queue: at most this many decoded frames wait for the encoder, and the
	 * decoder waits in offer() while the queue is full.
	 */
	protected static int BLOCKING_QUEUE_THREADHOLD = 100;

	private Context mContext;
	private VideoProcessListener mListener;

	private String mRawVideo = null;

	private boolean mHasAudioStream = true;

	/**
	 * Set only after product() stops grabbing; code() keeps polling until this is true and the
	 * queue is empty.
	 */
	private volatile boolean mRenderDone = false;

	/**
	 * Written just before mRenderDone, so once the encoder sees decoding as done it also sees this
	 * flag; when true, code() deletes the output without calling onSuccess.
	 */
	private volatile boolean mDecodeError = false;

	// 后期处理完之后拼成的视频路径
	protected String mWorkedVideo = null;

	protected RenderProcessor mRenderProcessor = null;
	protected Thread mCodecThread = null;
	protected LinkedBlockingQueue<MidFrame> mMidFrameQueue;

	// 编码录制视频文件
	protected RecorderConfig mConfig;

	/**
	 * Shared stop flag: both the grab loop and the encode loop exit when it is false. execute sets
	 * it, and release and the end of code() clear it.
	 */
	protected volatile boolean mRunning = false;
	protected boolean mCancel = false;

	/**
	 * Rotation read from the source in product(); 90 or 270 swaps the target size, and any
	 * non-zero value makes code() write a rotated copy at the end.
	 */
	protected int mVideoOrientation;

	/**
	 * Source duration scaled by 1000; it is the denominator for progress and is passed to the
	 * recorder as the total time.
	 */
	private long mTotalTs;

	protected VideoRecordSize mVideoRecordSize;
	private int recordCount;
	private int grabCount;

	private ComposeVideoParam mComposeParam;
	// 0: 原声+音乐, 1: 仅音乐, 2: 仅原声, 3: 无声
	private int mAudioMixModel = 0;

	public VideoProcessWork(Context context, VideoProcessListener listener, String sourcePath,ComposeVideoParam composeVideoParam) {
		mRawVideo = sourcePath;
		mContext = context;
		mListener = listener;
		mMidFrameQueue = new LinkedBlockingQueue<VideoProcessWork.MidFrame>(BLOCKING_QUEUE_THREADHOLD);
		mComposeParam = composeVideoParam;
	}

	public void execute(VideoRecordSize videoSize) {
		// An empty or missing source fails at once with ERROR_FILE_NOT_EXIST, and no thread is
		// started.
		if (TextUtils.isEmpty(mRawVideo) || !new File(mRawVideo).exists()) {
			if (mListener != null) {
				mListener.onError(ERROR_FILE_NOT_EXIST);
			}
			return;
		}
		mRunning = true;
		String exportPath = mComposeParam.getExportVideoPath();
		if(!TextUtils.isEmpty(exportPath)){
			mWorkedVideo = exportPath;
		}else{
			mWorkedVideo = VideoFileUtil.generateVideoFilename("",mContext.getApplicationContext());
		}
		Log.d("mira-l", "execute mWorkedPath="+mWorkedVideo);
		// Settings start from the H.264 high preset; the target size is replaced only by an
		// enabled VideoRecordSize, and bitrate and frame rate only by positive values from
		// RecordConfiguration.
		mConfig = RecorderConfig.createH264HighConfig();
		if (videoSize != null && videoSize.isEnable()) {
			mVideoRecordSize = videoSize;
			mConfig.targetWidth = mVideoRecordSize.width;
			mConfig.targetHeight = mVideoRecordSize.height;
		}
		
		if (RecordConfiguration.getInstance(mContext).videoBitrate > 0) {
			mConfig.videoBitrate = RecordConfiguration.getInstance(mContext).videoBitrate;
		}
		if( RecordConfiguration.getInstance(mContext).videoFrameRate > 0){
			mConfig.frameRate = RecordConfiguration.getInstance(mContext).videoFrameRate; 
		}

		mTotalTs = (long) (1000.0 * MP4ParserUtil.getDuration(mRawVideo));
		LogUtils.d(TAG, "mira product mTotalTs = " + mTotalTs);

		// product() runs on this processor and starts the codec thread itself once the source
		// grabber is open, so a failed open means no encoding at all.
		mRenderProcessor = new RenderProcessor("wb");
		startRenderTask();
	}

	/**
	 * 启动线程开始视频处理任务
	 */
	protected void startRenderTask() {
		RenderRunnable task = new RenderRunnable();
		mRenderProcessor.post(task);
	}

	public void release() {
		Log.d("mira-l", "VideoProcessWork release");
		mRunning = false;
		if (mRenderProcessor != null) {
			mRenderProcessor.release();
			mRenderProcessor = null;
		}
		if (mCodecThread != null) {
			mCodecThread.interrupt();
			mCodecThread = null;
		}
	}

	public void cancel() {
		// mCancel is set before release, so when code() leaves its loop it deletes the partial
		// output and reports ERROR_PROCESS_CANCEL.
		mCancel = true;
		release();
	}

	private FFmpegGrabber getMusicGrabber(String musicPath, RecorderConfig config) {
		FFmpegGrabber musicGrabber = null;
		// Returns null when no music path is given or the grabber fails to start; the failure is
		// only logged and encoding then goes ahead without music.
		if (!TextUtils.isEmpty(musicPath)) {
			try {
				FFmpegGrabber grabber = new FFmpegGrabber(musicPath);
				grabber.setSampleRate(config.sampleAudioRateInHz);
				grabber.setAudioChannels(config.audioChannels);
				grabber.start();
				musicGrabber = grabber;
			} catch (Exception e) {
				LogUtils.e(TAG, "grab music frame fails", e);
			}
		}
		return musicGrabber;
	}

	private FFmpegGrabber getVideoGrabber(String videoPath, RecorderConfig config) {
		FFmpegGrabber videoGrabber = null;
		// Returns null only for an empty or missing path; if start() throws, the exception is
		// printed and the grabber is still returned.
		if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
			return videoGrabber;
		} else {
			videoGrabber = new FFmpegGrabber(videoPath);
			videoGrabber.setImageMode(2);
			videoGrabber.setSampleRate(config.sampleAudioRateInHz);
			videoGrabber.setAudioChannels(config.audioChannels);
			try {
				videoGrabber.start();
			} catch (FFmpegException e) {
				e.printStackTrace();
			}
			return videoGrabber;
		}
	}

	private void stopGrabber(FFmpegGrabber grabber) {
		if (grabber != null) {
			grabber.stop();
			grabber.release();
		}
	}

	private void clearMidFrameQueue() {
		MidFrame item;
		// Drains every queued item and frees its native frame memory, so nothing stays allocated
		// after either side stops.
		while ((item = mMidFrameQueue.poll()) != null) {
			item.release();
		}
	}

	private double getMusicVolumeRate(float curMusicVolume, float originVolume) {
		if (curMusicVolume == originVolume) {
			return 0.5;
		}
		if (curMusicVolume > originVolume) {
			return originVolume / curMusicVolume;
		}
		return curMusicVolume / originVolume;
	}

	protected class RenderRunnable implements Runnable {
		public RenderRunnable() {
		}

		@Override
		public void run() {
			product();
		}
	}

	/**
	 * Queue entry that pairs a cloned frame with the timestamp to record it at; audio entries
	 * carry ts 0 because code() uses ts only for video.
	 */
	protected class MidFrame {
		public Frame frame;
		public long ts;
		public boolean isPauseFrame;// 暂停帧

		public MidFrame(Frame frame, long ts) {
			this.frame = frame;
			this.ts = ts;
			this.isPauseFrame = false;
		}

		public void release() {
			if (frame != null) {
				frame.releaseNativeAllocation();
				frame = null;
			}
			ts = 0;
		}
	}

	protected class CodecRunnable implements Runnable {

		public CodecRunnable() {
		}

		@Override
		public void run() {
			code();
		}

	}

	protected void code() {
		boolean result = false;

		int videoBitrate = mConfig.videoBitrate;

		double musicVolume = mComposeParam.getMusicVolume();
		double oriVolume = mComposeParam.getOriginVolume();

		FFmpegGrabber musicGrabber = getMusicGrabber(mComposeParam.getMusicPath(), mConfig);

		FFmpegRecorder ffmpegRecorder = new FFmpegRecorder(mWorkedVideo,mConfig.targetWidth, mConfig.targetHeight,
				2);

		ffmpegRecorder.setFrameRate(mConfig.frameRate);
		ffmpegRecorder.setVideoBitrate(videoBitrate);

		ffmpegRecorder.setVideoCodec(mConfig.videoCodec);
		ffmpegRecorder.setAudioCodec(mConfig.audioCodec);

		ffmpegRecorder.setSampleRate(mConfig.sampleAudioRateInHz);
		ffmpegRecorder.setAudioChannels(mConfig.audioChannels);
		
		if(musicGrabber != null){
			ffmpegRecorder.setMusicMixGrabber(musicGrabber);
		}		
		ffmpegRecorder.setMusicMixVolumeRate(musicVolume);
		
		Log.d("mira-l", "ffmpegRecorder bitrate="+mConfig.videoBitrate+" frameRate="+mConfig.frameRate);
		LogUtils.e("KDR", "oriVolume:," + oriVolume);
		// A zero original volume sets the recorder's audio channel count to 0, replacing the
		// config value set above.
		if (oriVolume == 0)
			ffmpegRecorder.setAudioChannels(oriVolume!=0.0?1:0);
		
		boolean hasOriginVolume = mHasAudioStream;
		// Music counts only when its grabber started and its volume is non-zero; for example, a
		// source without audio plus music gives mix mode 1.
		boolean hasMusicVolume = musicGrabber != null && musicVolume != 0.0;
		
		LogUtils.e("KDR", "hasOriginVolume:," + hasOriginVolume + "hasMusicVolume:" + hasMusicVolume);
		LogUtils.e("KDR", "musicGrabber:," + musicGrabber);
		if (hasOriginVolume) {
			if (hasMusicVolume) {
				mAudioMixModel = 0;
			} else {
				mAudioMixModel = 2;
			}
		} else {
			if (hasMusicVolume) {
				mAudioMixModel = 1;
			} else {
				mAudioMixModel = 3;
			}
		}
		LogUtils.e("KDR", "mAudioMixModel:," + mAudioMixModel + "mHasAudioStream:" + mHasAudioStream );

		ffmpegRecorder.setAudioMixMode(mAudioMixModel);
		ffmpegRecorder.setSourceHasAudioStream(mHasAudioStream);
		try {
			ffmpegRecorder.start();

			// Runs until stopped, or until decoding is done and the queue is empty; poll() does
			// not block, so an empty queue makes the loop spin until a frame arrives.
			while (mRunning && (!mMidFrameQueue.isEmpty() || !mRenderDone)) {
				ffmpegRecorder.setTimeTotal(mTotalTs);
				MidFrame item = mMidFrameQueue.poll();
				if (item != null && item.frame != null) {
					if (item.isPauseFrame) {
						ffmpegRecorder.setSourceHasAudioStream(false);
					} else {
						ffmpegRecorder.setSourceHasAudioStream(true);
					}
					// Video frames older than the recorder's current timestamp are released
					// unwritten: with the recorder at 2000, a frame at 1980 is dropped, while one
					// at 2033 is written and moves the recorder to 2033.
					if (item.frame.hasVideoFrame() && item.ts >= ffmpegRecorder.getTimestamp()) {
						item.frame.setStartTimeStamp(0);
						item.frame.setTimeStamp(item.ts);
						ffmpegRecorder.setTimestamp(item.ts);
						ffmpegRecorder.recordFrameNoException(item.frame);
						recordCount++;
						if (mListener != null && mTotalTs > 0) {
							// Progress is a percentage of the source duration, e.g. ts 2500 of
							// mTotalTs 10000 gives 25; it is skipped when mTotalTs is zero.
							mListener.onProgressChanged((int) (item.ts * 100 / mTotalTs));
						}
					} else if(item.frame.hasAudioFrame()){
						ffmpegRecorder.recordFrameNoException(item.frame);
					}
					item.release();
				}
			}

			// 100 is reported even when the loop ended because of release().
			if (mListener != null) {
				mListener.onProgressChanged(100);
			}

			ffmpegRecorder.stop();
			result = true;
		} catch (FFmpegException e) {
			result = false;
		} finally {
			// Clearing mRunning here also stops the grab loop when encoding ends first, for
			// example when start() throws.
			mRunning = false;
			clearMidFrameQueue();
			stopGrabber(musicGrabber);
			ffmpegRecorder.release();
		}

		// Runs whatever the result: the output is rotated into a newly named file, the unrotated
		// file is deleted, and the failure branches below then delete the rotated one.
		if (mVideoOrientation != 0) {
			String targetVideo = VideoFileUtil.generateVideoFilename("", mContext);
			Log.d("mira-l", "mVideoOrientation = " + mVideoOrientation+" mWorkedVieo="+mWorkedVideo+" targetVideo = "+targetVideo);
			MP4ParserUtil.rotateVideo(mWorkedVideo, targetVideo, mVideoOrientation);
			VideoFileUtil.deleteFile(mWorkedVideo);
			mWorkedVideo = targetVideo;
		}
		Log.d("mira-l", "grabCount="+grabCount+" recordCount="+recordCount);
		if (mListener != null) {
			if (!result) {
				VideoFileUtil.deleteFile(mWorkedVideo);
				mListener.onError(ERROR_PROCESS_CODEC);
			} else {
				// Cancellation is checked before decode errors; a decode error only deletes the
				// file here, since product() already reported ERROR_PROCESS_DECODE.
				if (mCancel) {
					VideoFileUtil.deleteFile(mWorkedVideo);
					mListener.onError(ERROR_PROCESS_CANCEL);
				} else if (mDecodeError) {
					VideoFileUtil.deleteFile(mWorkedVideo);
				} else {
					mListener.onSuccess(mWorkedVideo);
				}
			}
		}
	}

	protected void startCodecTask() {
		CodecRunnable task = new CodecRunnable();
		mCodecThread = new Thread(task, "cpu");
		mCodecThread.start();
	}

	/**
	 * 视频处理，读取原视频中的每一帧放入队列，由编码线程重新编码成新视频
	 */
	protected void product() {
		boolean error = false;
		Log.d(TAG, "mRawVideo:" + mRawVideo);
		mVideoOrientation = MP4ParserUtil.getVideoOrientation(mRawVideo);
		if (mVideoOrientation == 90 || mVideoOrientation == 270) {
			// 如果视频是侧放时，交换宽高
			int tmp = mConfig.targetWidth;
			mConfig.targetWidth = mConfig.targetHeight;
			mConfig.targetHeight = tmp;
		}

		// 得到输入音视频文件的采集器
		FFmpegGrabber grabber = null;
		try {
			grabber = getVideoGrabber(mRawVideo, mConfig);
			if (grabber == null) {
				mListener.onError(ERROR_GET_VIDEO_GRABBER);
				return;
			}

			// Read before startCodecTask(), because code() uses it to choose the audio mix mode.
			mHasAudioStream = grabber.hasAudioStream();
			startCodecTask();
		
			// A single Frame is refilled by every grabFrame call, so each grab is cloned, and the
			// clone is what goes into the queue and is freed later.
			Frame grabbedFrame = new Frame();
			while (mRunning && grabber.grabFrame(grabbedFrame)) {
				grabCount++;
				long start = System.currentTimeMillis();
				Frame cloneFrame = new Frame(grabbedFrame);
				Log.d("mira-b", "grab frame time:" + (System.currentTimeMillis() - start));
				if (cloneFrame.hasVideoFrame()) {
					long grabberTime = grabber.getTimestamp();
					// offer() waits up to 300 seconds for room in the bounded queue; if it still
					// times out the frame is not queued and its native memory is released here.
					if (!mMidFrameQueue.offer(new MidFrame(cloneFrame, grabberTime), 300, TimeUnit.SECONDS)) {
						cloneFrame.releaseNativeAllocation();
					}
				} else if(cloneFrame.hasAudioFrame()){
					if (!mMidFrameQueue.offer(new MidFrame(cloneFrame, 0), 300, TimeUnit.SECONDS)) {
						cloneFrame.releaseNativeAllocation();
					}
				}else{
					cloneFrame.releaseNativeAllocation();
				}
			}

		} catch (FFmpegException e) {
			error = true;
			LogUtils.e(TAG, " " + e);
		} catch (Exception e) {
			error = true;
			LogUtils.e(TAG, "" + e);
		} finally {
			if (grabber != null) {
				stopGrabber(grabber);
				LogUtils.e(TAG, "release grabbedFrame");
			}
		}
		// After an early stop, frames still queued are freed here, since the encoder may already
		// have exited.
		if (!mRunning) {
			clearMidFrameQueue();
		}
		mDecodeError = error;
		mRenderDone = true;
		if (error && mListener != null) {
			LogUtils.e(TAG, "codec error");
			mListener.onError(ERROR_PROCESS_DECODE);
		}
	}
}
