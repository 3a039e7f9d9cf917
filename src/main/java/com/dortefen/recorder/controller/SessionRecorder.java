/*
 * Records a camera session as numbered segments and then produces one output video. Preview frames
 * and microphone chunks are tagged with the segment index current at capture time. A single
 * processing thread routes each item to that segment's recorder under PREVIEW_LOCK. When it stops
 * in FINISHING state, it copies, rotates or stitches the segment files. recordState drives every
 * stage. The expected order is: construct, call startRecordingWithOrientation and stopRecording
 * once per segment, call startProcessing for audio, call stop() to finish, and call release() at
 * the end.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.wbaudio.core.SoundTouch;
import com.dortefen.recorder.AudioDurationSource;
import com.dortefen.recorder.CameraState;
import com.dortefen.recorder.RecordState;
import com.dortefen.recorder.ffmpeg.FFmpegClip;
import com.dortefen.recorder.ffmpeg.FFmpegException;
import com.dortefen.recorder.ffmpeg.Frame;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.MediaSaveUtil;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.IWBVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ShortBuffer;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Camera preview callback that records a session as numbered segments. Preview frames go to
 * frameQueue, FramePostTask moves them to videoFrameQueue with timestamps, and VideoProcessor
 * writes them, along with audioQueue chunks, to each segment's recorder on its own thread. On
 * stop() the segments are stitched or copied into one file.
 */
public class SessionRecorder implements Camera.PreviewCallback {
    static final String TAG = SessionRecorder.class.getSimpleName();

    /**
     * Both locks are static, so they are shared by every instance. PREVIEW_LOCK guards clipStore
     * across the UI thread and the processing thread. FRAME_LOCK guards the frame counter and
     * timing in onPreviewFrame.
     */
    private static final Object PREVIEW_LOCK = new Object();
    private static final Object FRAME_LOCK = new Object();

    /**
     * Always the application context, taken in the constructor, and passed on to RecordSession,
     * segment rotation and output file naming.
     */
    private Context mContext;
    /**
     * Used only after merging, to decide whether to send the finish message; if it is never set,
     * onFinished is never delivered.
     */
    private IWBVideoView mIWBVideoView;

    // 录制中&停止中&合成完毕 三种状态
    RecordState recordState;

    /**
     * Path of the merged output. initComponents sets it to null, the processing thread writes it
     * after merging, and FinishHandler reads it on the handler's thread.
     */
    private String mWorkedVideo = "";

    // 录制参数统计
    CameraState recordParams;

    // 录制每段视频记录
    RecordSession clipStore;

    // 视频帧队列
    FrameQueue videoFrameQueue;

    // 音频帧队列
    AudioFrameQueue audioQueue;

    // 当前未入队的视频帧队列
    ConcurrentLinkedQueue<FrameItem> frameQueue;

    /**
     * Holds the last preview bytes of each stopped segment, not paths. stopRecording adds one
     * entry per call (null if no frame arrived) and rollback removes the newest, so it lines up
     * with recorded segments for thumbnails.
     */
    private LinkedList<byte[]> clipPaths = new LinkedList<byte[]>();
    /**
     * At 1 every frame is kept. Above 1, onPreviewFrame drops frames and shortens durations. Below
     * 1, durations are stretched. The same value is also given to SoundTouch as tempo.
     */
    private float recordSpeed = 1;
    /**
     * Counts every preview frame seen while recording, including the dropped ones.
     */
    private int frameCounter = -1;

    /**
     * Set at every segment start and read only by the finish log line.
     */
    long recordStartTime;
    // 最后一帧预览图片数据
    private byte[] lastPreviewData;
    // 上一次帧时间戳
    private long lastFrameTime;
    // 视频时间戳记录
    long videoTimeOffset = 0;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the recorder must be
     * created on a thread that has one; framePostTask runs here.
     */
    Handler handler = new Handler();
    // 最终通讯
    private Handler finishHandler = new FinishHandler();
    /**
     * Posted with no delay when a segment starts and removed in release().
     */
    Runnable framePostTask = new FramePostTask(this);

    /**
     * One Runnable instance, reused each time setRunning starts a new processing thread.
     */
    private VideoProcessor videoProcessor;
    /**
     * True while VideoProcessor.run executes. setRunning reads it so that at most one processing
     * thread is started at a time.
     */
    private volatile boolean processing;
    private Thread processThread;

    /**
     * When registered on audioRecord, it reads raw samples on each periodic notification;
     * initComponents creates a new one each call.
     */
    private AudioPositionListener positionListener;
    /**
     * Supplies the total audio duration used to weight merge progress between video and audio.
     */
    private AudioDurationSource durationSource;

    /**
     * When present and enabled, its width and height override the config's target size.
     */
    private VideoRecordSize videoSize;

    /**
     * Most paths check it for null, but stop(), a rollback that leaves a thumbnail, and the finish
     * message call it directly, so it must be set before those.
     */
    RecordCallback callback;

    ////////////////////////////////////////////////////////////////

    // 音频采集对象
    AudioRecord audioRecord;
    // 采样位数
    private int audioBitsPerSample;
    /**
     * Twice the platform minimum, set by findAudioConfig. Periodic reads take a quarter of it in
     * shorts.
     */
    int audioBufferSize;
    /**
     * These three hold the combination that findAudioConfig proved can initialize, for the real
     * AudioRecord to reuse.
     */
    int audioFormat;
    int audioChannelConfig;
    int sampleRate;
    // 采集配置信息
    RecorderConfig config;

    /**
     * A new thread is started on every initComponents call and quit in release().
     */
    private HandlerThread audioThread;
    /**
     * Runs on audioThread, and its messages go to RecorderMessageCallback.
     */
    private Handler audioHandler;
    private Runnable audioTask;
    /**
     * Set by both stopAudioCapture and releaseAudioRecord. It is volatile so that the audio and UI
     * threads see the change.
     */
    volatile boolean audioStopped = false;
    /**
     * When false, startAudioTask still creates the task but never posts it, so no audio is
     * captured; it must be set before startProcessing.
     */
    private boolean audioTaskEnabled = true;

    /**
     * Applied by setRecordSpeed only once audio capture has created it.
     */
    SoundTouch mSoundTouch;

    public SessionRecorder(Context context, CameraState params, AudioDurationSource source, VideoRecordSize size) {
        // Keeps the application context, so the recorder never holds onto the caller's context.
        mContext = context.getApplicationContext();
        // Starting STOPPED means onPreviewFrame ignores frames until a segment is started.
        this.recordState = RecordState.STOPPED;
        this.recordParams = params;
        durationSource = source;
        videoSize = size;
        // videoSize and durationSource are assigned first because initComponents reads videoSize
        // when building the config.
        initComponents();
    }

    public void setCallback(RecordCallback cb) {
        callback = cb;
    }

    public void setVideoView(IWBVideoView iWBVideoView) {
        mIWBVideoView = iWBVideoView;
    }

    public void setAudioTaskEnabled(boolean status) {
        audioTaskEnabled = status;
    }

    /**
     * Runs from the constructor. It starts a new audio thread and replaces all queues each time it
     * is called. It returns false when no sample rate, format and channel combination can open an
     * AudioRecord.
     */
    public boolean initComponents() {
        audioThread = new HandlerThread("audio_thread_mars");
        audioThread.start();
        // Messages posted to audioHandler are handled by RecorderMessageCallback on the audio
        // thread, not the caller's thread.
        audioHandler = new Handler(audioThread.getLooper(), new RecorderMessageCallback(this));
        // A fresh config on every call, so both the size override and the audio fields that
        // findAudioConfig writes apply to it.
        config = RecorderConfig.createMPEG4HighConfig();
        if (videoSize!=null && config!=null) {
            if (videoSize.isEnable()){
                config.targetWidth = videoSize.width;
                config.targetHeight = videoSize.height;
            }
        }

        // Stays null until a merge has completed.
        mWorkedVideo = null;

        clipStore = new RecordSession(mContext);
        videoFrameQueue = new FrameQueue();
        audioQueue = new AudioFrameQueue();
        frameQueue = new ConcurrentLinkedQueue<>();
        // Clearing the timing means the first frame of the next segment measures its duration from
        // that segment's start.
        lastFrameTime = 0;
        videoTimeOffset = 0;
        videoProcessor = new VideoProcessor();
        positionListener = new AudioPositionListener();

        // Has to run after the config is created, because it writes the sample rate and channel
        // count into config.
        return findAudioConfig();
    }

    public void startProcessing() {
        // Starts the processing thread if none is running, then queues audio capture on the audio
        // thread.
        videoProcessor.setRunning(true);
        startAudioTask();
    }

    public void stopAudioCapture() {
        // Clearing the running flag lets the processing thread drain its queues and exit. With
        // recordState not FINISHING, it exits without merging.
        videoProcessor.setRunning(false);
        releaseAudioRecord();
        audioStopped = true;
    }

    private void startAudioTask() {
        // A new task object is created for every start, so the one that release() removes is
        // always the latest.
        audioTask = new AudioCaptureTask(SessionRecorder.this);
        if (audioTaskEnabled) audioHandler.post(audioTask);
    }

    /**
     * Synchronized on the instance so that two callers cannot stop and release the same
     * AudioRecord at once.
     */
    public synchronized void releaseAudioRecord() {
        if (audioRecord != null) {
            try {
                // stop and release each have their own try, so a failing stop still lets release
                // run.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "audio record state iLog.egal", e);
            }
            try {
                audioRecord.release();
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "audio record state iLog.egal", e);
            }
            // Clearing the listener ends periodic reads, and nulling the field makes the periodic
            // callback return early.
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord = null;
            audioStopped = true;

            LogUtils.v(TAG, "audio record released");
        } else {
            LogUtils.v(TAG, "audio record has been released");
        }
    }

    /**
     * Tries the combinations in list order and keeps the first one that initializes. The probe
     * recorder is always released; only the chosen rate, format and channel stay in fields, for
     * AudioCaptureTask to open the real recorder.
     */
    private boolean findAudioConfig() {
        // The loop order decides priority: rate is outermost, then format, then channel. The first
        // combination that initializes wins.
        for (int rate : RecorderConfig.SAMPLE_RATE_LIST) {
            for (short format : RecorderConfig.SAMPLE_FROMAT_LIST) {
                for (short channel : RecorderConfig.SAMPLE_CHANNEL_LIST) {
                    try {
                        // The platform returns negative error codes for unsupported combinations,
                        // and those are skipped.
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channel, format);
                        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                            LogUtils.e(TAG, "getMinBufferSize:" + bufferSize + "," + rate + "," + channel + "," + format);
                            continue;
                        }
                        // Uses twice the minimum buffer. Reads take audioBufferSize / 4 shorts, so
                        // a 3584-byte minimum gives a 7168-byte buffer and reads of 1792 shorts
                        // (3584 bytes, half the buffer).
                        bufferSize *= 2;
                        audioBufferSize = bufferSize;

                        Log.d("ailey_audio", "mAudioBufferSize = " + audioBufferSize);

                        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) continue;

                        AudioRecord recorder = null;
                        try {
                            // The constructor may throw for combinations that getMinBufferSize
                            // accepted; either catch moves on to the next one.
                            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channel, format, bufferSize);
                        } catch (IllegalArgumentException e) {
                            LogUtils.e(TAG, e + "--audioRecorder:" + rate + "," + channel + "," + format);
                            continue;
                        } catch (Exception e) {
                            LogUtils.e(TAG, e + "--audioRecorder:" + rate + "," + channel + "," + format);
                            continue;
                        }
                        // A constructed recorder can still be uninitialized, for example when the
                        // device rejects the settings, so its state is checked.
                        int state = recorder.getState();
                        if (state != AudioRecord.STATE_INITIALIZED) {
                            recorder.release();
                            LogUtils.w(TAG, "audioRecorder:" + recorder.getState() + "," + rate + "," + channel + "," + format);
                            continue;
                        }

                        // Only the sample rate goes into config here; the channel count follows in
                        // the switch below.
                        config.sampleAudioRateInHz = rate;

                        // For any other encoding, audioBitsPerSample keeps its previous value. The
                        // same holds for config.audioChannels with other channel masks.
                        switch (format) {
                            case AudioFormat.ENCODING_PCM_16BIT:
                                audioBitsPerSample = 16;
                                break;
                            case AudioFormat.ENCODING_PCM_8BIT:
                                audioBitsPerSample = 8;
                                break;
                        }

                        switch (channel) {
                            case AudioFormat.CHANNEL_IN_STEREO:
                                config.audioChannels = 2;
                                break;
                            case AudioFormat.CHANNEL_IN_MONO:
                                config.audioChannels = 1;
                                break;
                        }

                        // These fields are set only after the probe succeeded, so they always
                        // describe a combination that worked.
                        audioFormat = format;
                        audioChannelConfig = channel;
                        sampleRate = rate;

                        recorder.release();
                        return true;
                    } catch (Exception e) {
                        LogUtils.e(TAG, "init audio recorder fails", e);
                    }
                }
            }
        }
        // Reached only when no combination initialized; the config's audio fields keep their
        // defaults.
        return false;
    }

    public void addClip(String file) {
        // Every clip added this way is marked as imported.
        appendClip(file, true);
    }

    public void appendClip(String file, boolean importedFile) {
        // Imported segments go into clipStore but not into clipPaths, so they get no thumbnail
        // entry.
        clipStore.addImportedSegment(file, importedFile);
        if (callback != null) callback.onClipsChanged();
    }

    public void releaseClips() {
        if (clipStore != null) {
            clipStore.release();
        }
    }

    public boolean hasClip() {
        // Locked because the processing thread changes clipStore while holding the same lock.
        synchronized (PREVIEW_LOCK) {
            return !clipStore.isEmpty();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arriving in any state other than RECORDING are ignored.
        if (recordState == RecordState.RECORDING) {
            synchronized (FRAME_LOCK) {
                frameCounter++;
                // Above 1x, only frames whose counter is a multiple of the speed are kept.
                // frameCounter starts at -1, so the first frame is 0 and is always kept. At 2x the
                // kept frames are 0, 2, 4; at 1.5x they are 0, 3, 6.
                if (recordSpeed > 1) {
                    if (frameCounter % recordSpeed != 0) {
                        Log.d("ailey_audio", " drop!!! video frame");
                        return;
                    }
                }

                // Keeps a reference to the camera buffer. stopRecording clones it for the
                // thumbnail.
                lastPreviewData = data;
                Frame frame = new Frame();
                try {
                    frame.copyYUVData(data, recordParams.previewWidth, recordParams.previewHeight, 26, recordParams.displayRotation);
                } catch (FFmpegException e) {
                    // On failure the frame is still queued, carrying whatever data the copy left
                    // in it.
                    e.printStackTrace();
                }
                long currentTime = System.currentTimeMillis();
                FrameItem item = new FrameItem();
                item.frame = frame;
                // The wall-clock gap is scaled by speed. A 66 ms gap is 33 ms at 2x and 132 ms at
                // 0.5x, so slow motion stretches the timestamps instead of dropping frames.
                item.frameDuration = (long) ((currentTime - lastFrameTime) / recordSpeed);
                lastFrameTime = currentTime;
                // The segment counter at capture time lets the processing thread route the frame
                // to the right segment, even after a new segment has started.
                item.clipIndex = clipStore.getSegmentCounter();
                frameQueue.add(item);
            }
        }
    }

    /**
     * Removes the newest segment together with its thumbnail data, then shows the thumbnail of the
     * clip that is now last, if one remains.
     */
    public void rollback() {
        synchronized (PREVIEW_LOCK) {
            if (clipStore.isEmpty()) {
                if (callback != null) callback.onNothingToRollback();
            } else {
                clipStore.removeLastSegment();
                // Removing the newest thumbnail here keeps clipPaths in step with the segments in
                // clipStore.
                clipPaths.pollLast();
                if (!clipPaths.isEmpty()) {
                    callback.onThumbnail(createThumbnail(clipPaths.getLast(), recordParams.previewWidth, recordParams.previewHeight));
                }
            }
        }
    }

    public boolean isRecording() {
        return recordState == RecordState.RECORDING;
    }

    /**
     * Resetting frameCounter makes the next frame the kept frame 0. Tempo is applied only if audio
     * capture has already created mSoundTouch.
     */
    public void setRecordSpeed(float speed) {
        recordSpeed = speed;
        if (mSoundTouch != null) {
            // The tempo is applied only while a SoundTouch instance exists; a later capture has to
            // pick up recordSpeed itself.
            mSoundTouch.setTempo(speed);
        }
        frameCounter = -1;
    }

    /**
     * Does nothing while already recording. Only the first segment sets the session orientation.
     * Resetting videoTimeOffset and lastFrameTime makes each segment's timestamps start at 0, not
     * continue from the previous segment.
     */
    public void startRecordingWithOrientation(int orientation) {
        if (recordState != RecordState.RECORDING) {
            // The start time is updated on every segment, so the finish log measures from the last
            // segment's start.
            recordStartTime = System.currentTimeMillis();
            videoTimeOffset = 0;
            if (clipStore.isEmpty()) {
                // The orientation is locked by the first segment; later segments pass theirs only
                // to addSegment.
                clipStore.setOrientation(orientation);
            }
            // The new segment is built from the current config, so a size set in initComponents
            // applies to every segment.
            clipStore.addSegment(config, orientation);
            lastFrameTime = System.currentTimeMillis();
            // The state is set before processing starts, so frames arriving right after this call
            // are accepted.
            recordState = RecordState.RECORDING;
            // Starts a processing thread only when none is running, so resuming after a stop
            // reuses the live one.
            videoProcessor.setRunning(true);
            // A zero-delay post, so FramePostTask starts on the handler's thread after this call
            // returns.
            handler.postDelayed(framePostTask, 0);
        }
    }

    public void stopRecording() {
        if (recordState != RecordState.RECORDING) return;
        // From now on onPreviewFrame ignores frames. The processing thread keeps running and
        // drains what is queued.
        recordState = RecordState.STOPPED;

        // The clone keeps the thumbnail independent of the camera's buffer.
        byte[] image = lastPreviewData != null ? lastPreviewData.clone() : null;
        // An entry is added even when it is null, so rollback always removes exactly one per
        // recorded segment.
        clipPaths.add(image);
        if (callback != null) {
            callback.onClipsChanged();
            if (!clipPaths.isEmpty()) {
                callback.onThumbnail(createThumbnail(clipPaths.getLast(), recordParams.previewWidth, recordParams.previewHeight));
            }
        }
    }

    /**
     * Treats the data as NV21 at preview size and round-trips it through a quality-50 JPEG to get
     * a Bitmap. That Bitmap is rotated by the camera degrees and the unrotated copy is recycled.
     * Returns null for null or empty data.
     */
    private Bitmap createThumbnail(byte[] lastFrame, int width, int height) {
        Bitmap bitmap = null;
        if (lastFrame != null && lastFrame.length != 0) {
            // The data is read as NV21 at the given size, so the width and height must match the
            // preview buffer.
            YuvImage yuvImage = new YuvImage(lastFrame, ImageFormat.NV21, width, height, null);
            Rect rect = new Rect(0, 0, width, height);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Quality 50 keeps the intermediate JPEG small. Only the thumbnail depends on it.
            yuvImage.compressToJpeg(rect, 50, os);
            bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
            if (recordParams.displayRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(recordParams.displayRotation);
                // With filter set to true, the rotation is smoothed; a 90-degree turn swaps width
                // and height.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Clearing the running flag lets VideoProcessor drain every queue. Because the state is
     * FINISHING, it then stops and merges the segments.
     */
    public void stop() {
        // The state is set before the flag is cleared, so the processing thread sees FINISHING
        // when its loop ends and merges.
        recordState = RecordState.FINISHING;
        videoProcessor.setRunning(false);
        callback.onFinishing();
    }

    /**
     * Cancels pending posts and queued work under PREVIEW_LOCK, so the processing thread cannot
     * touch clipStore while it is torn down.
     */
    public void release() {
        synchronized (PREVIEW_LOCK) {
            if (videoProcessor != null) {
                // Only clears the flag; an existing processing thread drains and ends on its own.
                videoProcessor.setRunning(false);
            }
            videoFrameQueue.release();
            audioQueue.release();

            if (audioThread != null) {
                // Quitting the looper stops the audio thread after the message it is currently
                // handling.
                audioThread.quit();
                audioThread = null;
            }
            if (audioHandler != null) {
                audioHandler.removeCallbacks(audioTask);
                audioHandler = null;
            }
            if (finishHandler != null) {
                // Removing message 1 stops a pending merge result from reaching the callback after
                // release.
                finishHandler.removeMessages(1);
                finishHandler = null;
            }
            if (handler != null) {
                handler.removeCallbacks(framePostTask);
                handler = null;
            }
            // Segments are released while PREVIEW_LOCK is still held, so the processing thread
            // cannot write into them during teardown.
            releaseClips();
        }
    }

    private class AudioPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }

        @Override
        public void onPeriodicNotification(AudioRecord arg0) {
            // Reads a quarter-buffer of raw shorts and enqueues them without SoundTouch, tagged
            // with the current segment.
            short[] tempBuf = new short[audioBufferSize / 4];
            // These checks let a notification that arrives during teardown return without reading.
            if (audioRecord == null) return;
            if (tempBuf == null) return;
            if (clipStore == null) return;
            if (audioQueue == null) return;
            int read = audioRecord.read(tempBuf, 0, tempBuf.length);
            // A read of zero or a negative error code is dropped, as is audio captured while not
            // recording.
            if (read > 0 && recordState == RecordState.RECORDING) {
                audioQueue.enqueue(clipStore.getSegmentCounter(), tempBuf, read);
            }
        }
    }

    /**
     * Single consumer of videoFrameQueue and audioQueue. Its only writes go to segment recorders,
     * and it exits once it is stopped and all three queues are empty.
     */
    private class VideoProcessor implements Runnable {
        /**
         * Written by setRunning from other threads and read by the loop on every pass.
         */
        private boolean keepRunning;
        /**
         * Makes sure the progress totals are captured once per finish. It is reset after the merge
         * so the next finish measures again.
         */
        private boolean progressInitialized = false;
        private int totalVideoFrames, progress;
        private long totalAudioDuration;
        private float videoProgressWeight, audioProgressWeight;

        @Override
        public void run() {
            processing = true;
            // A positive Android thread priority runs slightly below the default of 0.
            android.os.Process.setThreadPriority(1);
            // Starting at -1 makes the first polled entry always count as a segment change.
            int activeSegment = -1;
            // The loop continues after stop until every queue is drained, so no captured frame or
            // chunk is lost.
            while (keepRunning || !frameQueue.isEmpty() || !videoFrameQueue.isEmpty() || !audioQueue.isEmpty()) {
                FrameEntry entry = videoFrameQueue.poll();
                if (entry != null) {
                    synchronized (PREVIEW_LOCK) {
                        // When the segment index changes, the previous segment's recorder is
                        // stopped, released, rotated and marked stopped, so each segment is closed
                        // exactly once.
                        if (entry.index != activeSegment) {
                            RecordSegment deactivatedSegment = clipStore.getSegment(activeSegment);
                            if (deactivatedSegment != null) {
                                if (deactivatedSegment.recorder != null && !deactivatedSegment.isStopped) {
                                    try {
                                        deactivatedSegment.recorder.stop();
                                    } catch (FFmpegException e) {
                                        e.printStackTrace();
                                    }
                                    deactivatedSegment.recorder.release();
                                    // Each closed segment file is rotated with the session name as
                                    // soon as its recorder is released.
                                    deactivatedSegment.applyRotation(mContext, clipStore.getSessionName());
                                    deactivatedSegment.recorder = null;
                                    deactivatedSegment.isStopped = true;
                                }
                            }
                        }
                        activeSegment = entry.index;
                        RecordSegment activeSegment1 = clipStore.getSegment(entry.index);
                        if (activeSegment1 != null) {
                            if (activeSegment1.recorder != null) {
                                long recorderTimestamp = activeSegment1.recorder.getTimestamp();
                                // Only strictly increasing timestamps are written; a duplicate or
                                // older timestamp drops the frame.
                                if (recorderTimestamp < entry.timestamp) {
                                    // Size is set for every frame, so frames with different
                                    // dimensions are each written at their own size.
                                    activeSegment1.recorder.setImageWidth(entry.width);
                                    activeSegment1.recorder.setImageHeight(entry.height);
                                    long segmentDuration = entry.timestamp;
                                    activeSegment1.recorder.setTimestamp(segmentDuration);
                                    activeSegment1.recorder.recordFrameNoException(entry.frame);
                                    // isPlaceholder becomes true once any frame is written to this
                                    // segment.
                                    activeSegment1.isPlaceholder = true;
                                    // Has no effect unless the recorder is finishing, so progress
                                    // only moves during the final drain.
                                    updateProgress(0);
                                }
                            }
                        }
                    }
                    // Native frame memory is freed for every polled entry, whether it was written
                    // or not.
                    entry.frame.releaseNativeAllocation();
                }
                AudioChunk chunk = audioQueue.dequeue();
                if (chunk != null) {
                    synchronized (PREVIEW_LOCK) {
                        RecordSegment audioSegment = clipStore.getSegment(chunk.index);
                        if (audioSegment != null) {
                            if (audioSegment.recorder != null) {
                                // Only the first count shorts of the chunk are wrapped, so a short
                                // read does not write stale samples.
                                ShortBuffer sb = ShortBuffer.wrap(chunk.samples, 0, chunk.count);
                                try {
                                    // The byte count is shorts × 2, which matches 16-bit samples.
                                    audioSegment.recorder.recordNioBufferMonoSamples(sb, 1, sb.limit() * 2);
                                } catch (FFmpegException e) {
                                    e.printStackTrace();
                                }
                                sb.clear();
                            }
                        }
                    }
                }
                // While still running and audio is pending, each pass pauses 10 ms. Once stopped,
                // the queues drain with no pauses.
                if (keepRunning && !audioQueue.isEmpty()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, "thread sLog.ep exception", e);
                    }
                }
            }
            // Only a stop() finish merges. A stop through stopAudioCapture or release ends the
            // thread and leaves the segment files as they are.
            if (recordState == RecordState.FINISHING) {
                synchronized (PREVIEW_LOCK) {
                    // Locked so that no other holder of PREVIEW_LOCK sees clipStore while it is
                    // stopping.
                    clipStore.stop();
                }
                // A single segment is copied or rotated without stitching. If its file is missing,
                // mWorkedVideo keeps its previous value.
                if(clipStore.size() == 1){
                    // 100 is reported before the copy or rotation, so the UI reaches full progress
                    // while the file is still being written.
                    reportProgress(100);
                    File videoFile = new File(clipStore.getFilePaths()[0]);
                    if(videoFile.exists()){
                        // An empty prefix is passed, and each call yields a new output path.
                        mWorkedVideo = VideoFileUtil.generateVideoFilename("", mContext);
                        File generateFile = new File(mWorkedVideo);
                        if(clipStore.getOrientation() != 0) {
                            MP4ParserUtil.rotateVideo(videoFile.getPath(), mWorkedVideo, clipStore.getOrientation());
                        }else{
                            //不用旋转直接复制的文件
                            MediaSaveUtil.copyVideoFile(videoFile, generateFile);
                        }
                    }
                }else {
                    mWorkedVideo = VideoFileUtil.generateVideoFilename("", mContext);
                    for (String path : clipStore.getFilePaths()) {
                        LogUtils.e(TAG, "avformat stitch videos:%s" + path);
                    }
                    // Multiple segments are stitched first and then rotated into a new file. The
                    // unrotated intermediate is deleted.
                    FFmpegClip.stitchVideos(clipStore.getFilePaths(), mWorkedVideo);
                    if (clipStore.getOrientation() != 0) {
                        String rotateVideo = VideoFileUtil.generateVideoFilename("", mContext);
                        MP4ParserUtil.rotateVideo(mWorkedVideo, rotateVideo, clipStore.getOrientation());
                        // Only the unrotated intermediate is deleted; the segment files stay in
                        // place.
                        VideoFileUtil.deleteFile(mWorkedVideo);
                        mWorkedVideo = rotateVideo;
                    }
                }

                // The finish message is sent only while the hosting activity exists and is not
                // finishing.
                if(mIWBVideoView != null && mIWBVideoView.getVideoActivity() != null && !mIWBVideoView.getVideoActivity().isFinishing()) {
                    finishHandler.sendEmptyMessage(1);
                    Log.d("ailey-l", "record duration = " + (System.currentTimeMillis() - recordStartTime));
                }
                // Cleared so that a later finish captures fresh totals instead of reusing this
                // session's.
                progressInitialized = false;
            }
            // Cleared last, so setRunning starts a new thread only after this one has fully
            // finished, including the merge.
            processing = false;
        }

        /**
         * Reports progress only while FINISHING. Totals are captured on the first call and reset
         * after the merge. Example: 250 frames at 25 fps is 10000 ms of video; with 10000 ms of
         * audio the weights are 0.5 and 0.5.
         */
        private void updateProgress(int playedDuration) {
            if (recordState != RecordState.FINISHING) return;
            if (clipStore == null) return;
            if (videoFrameQueue == null) return;
            int segmentCount = clipStore.size();
            if (!progressInitialized) {
                progressInitialized = true;
                totalVideoFrames = videoFrameQueue.size();
                totalAudioDuration = durationSource.getDurationMs();
                // Converts the frame count to milliseconds at the config frame rate, which puts
                // video on the same scale as the audio duration.
                float videoDuration = 1000f * totalVideoFrames / config.frameRate;
                videoProgressWeight = videoDuration / (videoDuration + totalAudioDuration);
                audioProgressWeight = 1 - videoProgressWeight;
            }

            if (segmentCount == 1) {
                if (totalVideoFrames != 0 && videoFrameQueue != null) {
                    // With 100 of 250 frames left, progress is (250 - 100) * 100 / 250 = 60.
                    progress = (totalVideoFrames - videoFrameQueue.size()) * 100 / totalVideoFrames;
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            }
            else {
                // Example: with weight 0.5 and 125 of 250 frames done, the video share is 0.25.
                // With 5000 of 10000 ms of audio played, the audio share is also 0.25, giving
                // progress 50.
                float videoProgress = totalVideoFrames == 0 ? 0 : videoProgressWeight * (totalVideoFrames - videoFrameQueue.size()) / totalVideoFrames;
                float audioProgress = audioProgressWeight * playedDuration / totalAudioDuration;
                progress = (int) (100 * (videoProgress + audioProgress));
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        }

        private void reportProgress(int progress) {
            // Unlike updateProgress, this reports in any state and skips the weighting.
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        /**
         * Setting false only clears the flag; the running thread drains and exits. Setting true
         * starts a thread only when none is processing.
         */
        public void setRunning(boolean running) {
            keepRunning = running;
            if (running && !processing) {
                // A new Thread is created around the same Runnable, so every field of the
                // processor carries over between runs.
                processThread = new Thread(videoProcessor, "video_process");
                processThread.start();
            }
        }
    }


    /**
     * One captured preview frame with its speed-scaled duration in ms.
     */
    class FrameItem {
        Frame frame;
        /**
         * In milliseconds, the wall-clock gap since the previous kept frame divided by
         * recordSpeed.
         */
        long frameDuration;
        /**
         * The segment counter when the frame was captured, which later selects the segment that
         * receives it.
         */
        int clipIndex;

        /**
         * A private constructor, so items are only created inside SessionRecorder.
         */
        private FrameItem() {
        }
    }

    /**
     * Created on the constructing thread's looper, so callbacks run there. Message 1 reports 100
     * and then the output path. Exceptions thrown by the callback are swallowed.
     */
    private class FinishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (clipStore != null && !clipStore.allSegmentsStopped()) {
                        }
                        // 100 is sent again before the path. The path can still be null if a
                        // single-segment file was missing and no merge ever set it.
                        callback.onProgress(100);
                        callback.onFinished(mWorkedVideo);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
