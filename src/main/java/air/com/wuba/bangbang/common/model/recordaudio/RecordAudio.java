package air.com.wuba.bangbang.common.model.recordaudio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * AMR录音：录音中报告音量，到最长时间自动停止，停止时报告录音时长（毫秒）
 */
public class RecordAudio {

	public interface IRecordAudioListener {
		void recordStart(String audioFilePath);

		void recordVolume(int recordVolume);

		void recordStop(int recordTime);
	}

	private final int mMaxTime;
	/**
	 * This handler is bound to the main looper. Volume polling and the time-limit stop therefore
	 * run on the main thread, and their listener calls arrive there.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaRecorder mRecorder;
	private IRecordAudioListener mListener;
	private long mStartTime;

	/**
	 * maxTime is in milliseconds. It serves both as MediaRecorder's max duration and as the limit
	 * the volume poll checks.
	 */
	public RecordAudio(int maxTime) {
		mMaxTime = maxTime;
	}

	/**
	 * Releases any recorder still running. If one was running, the listener gets recordStop.
	 */
	public void init() {
		stopRecord();
	}

	public void startRecord(String dir, String fileName, IRecordAudioListener listener) {
		mListener = listener;
		File file = new File(dir, fileName);
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder needs the source, then the output format, then the encoder, and
			// prepare before start. Any other order makes it throw.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setMaxDuration(mMaxTime);
			mRecorder.setOutputFile(file.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			mRecorder = null;
			return;
		}
		mStartTime = System.currentTimeMillis();
		listener.recordStart(file.getAbsolutePath());
		mHandler.post(mVolume);
	}

	private final Runnable mVolume = new Runnable() {
		@Override
		public void run() {
			if (mRecorder == null) {
				return;
			}
			// With maxTime 60000, the first poll at or after 60 s stops the recording.
			if (System.currentTimeMillis() - mStartTime >= mMaxTime) {
				stopRecord();
				return;
			}
			mListener.recordVolume(mRecorder.getMaxAmplitude());
			mHandler.postDelayed(this, 100);
		}
	};

	public void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		try {
			// stop() throws if too little was recorded. The exception is ignored so that release
			// and recordStop still run.
			mRecorder.stop();
		} catch (Exception e) {
		}
		mRecorder.release();
		mRecorder = null;
		// The elapsed milliseconds since start. For example, starting at 1000 and stopping at 4500
		// reports 3500.
		mListener.recordStop((int) (System.currentTimeMillis() - mStartTime));
	}
}
