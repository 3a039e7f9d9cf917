/*
 * Tracks the recording as a list of clips and turns their durations into a progress bar. Duration
 * updates go to the last clip, scaled by the playback speed for display, and each change posts
 * ProgressUpdater to the main handler, which redraws the bar, enables the next step and ends
 * recording once the bar reaches screen width. The clip list is shared with the ProgressView by
 * reference, so changes here show up in what it draws. A PollingThread driven through start and
 * stop supplies periodic updates.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.os.Handler;

import com.dortefen.recorder.AudioDurationSource;
import com.dortefen.recorder.ProgressClip;
import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;

import java.util.LinkedList;

public class RecordController implements AudioDurationSource {

    private static final String TAG = RecordController.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private ProgressView progressView;
    private ProgressUpdater progressUpdater;
    private PollingThread recordTimer;
    private long lastUpdateTime;
    private boolean recording;
    private LinkedList<ProgressClip> clips;
    private boolean limitCheckEnabled = true;
    private int progressStage = 0;
    private IWBVideoPresenter presenter;
    private IWBVideoView mIWBVideoView;

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Resetting the timestamp makes the next elapsed-time measurement start at the speed
        // change.
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public void enableLimitCheck() {
        this.limitCheckEnabled = true;
    }

    public void disableLimitCheck() {
        this.limitCheckEnabled = false;
    }

    private int mode;

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    private class RecordEndNotifier implements Runnable {

        @Override
        public void run() {
            presenter.onRecordTimeEnd();
        }
    }

    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            // The bar is full when progressLength reaches screen width; the limit check then turns
            // itself off so the end is reported once until startRecording enables it again.
            if (limitCheckEnabled && progressView.progressLength >= ScreenUtil.getWidth(mContext)) {
                disableLimitCheck();
                progressView.invalidate();
                recording = false;
                // The end notice is posted rather than called, so the presenter hears of it after
                // this pass has finished.
                mHandler.post(new RecordEndNotifier());
            } else if (progressView.canProceedNext()
                    && progressView.progressLength < ScreenUtil.getWidth(mContext)
                    && mode != 4) {
                mIWBVideoView.setNextEnable(true);
            }
            progressView.invalidate();
            if (progressStage < 2) {
                // Stages step at 25/80 and 5/8 of screen width, 337 and 675 pixels on a 1080-wide
                // screen; a bar already past 675 goes from 0 to 2 in a single pass.
                if (progressView.progressLength >= ScreenUtil.getWidth(mContext) * 25 / 80 && progressStage == 0) {
                    progressStage = 1;
                }

                if (progressView.progressLength >= ScreenUtil.getWidth(mContext) * 5 / 8 && progressStage == 1) {
                    progressStage = 2;
                }
            }
        }
    }

    private float speed = 1.0f;

    public void updateLastClipDuration(long durationMs) {
        // Ignored when no clip exists yet.
        if (clips.isEmpty()) {
            return;
        }
        ProgressClip clip = clips.getLast();
        lastUpdateTime = System.currentTimeMillis();
        // Display time is divided by speed, real time is not: 100 ms at speed 2.0 adds 50 to
        // displayMs and 100 to realMs.
        clip.displayMs += (long) (durationMs / speed);
        clip.realMs += durationMs;
        mHandler.post(progressUpdater);
    }

    @Override
    public void startClip(long durationMs) {
        ProgressClip clip = new ProgressClip();
        clip.displayMs = durationMs;
        clip.realMs = durationMs;
        clip.state = 0;
        clips.add(clip);

        mHandler.post(progressUpdater);
    }

    @Override
    public void addSpecialClip(long durationMs) {
        ProgressClip clip = new ProgressClip();
        clip.displayMs = durationMs;
        clip.realMs = durationMs;
        clip.state = 3;

        // The special point is marked before the clip is added.
        progressView.markSpecialPoint();

        clips.add(clip);

        mHandler.post(progressUpdater);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressView.setLisenter(listener);
    }

    @Override
    public boolean isPassMinPoint() {
        long total = 0;
        for (ProgressClip clip : clips) {
            total += clip.displayMs;
        }

        // The minimum is checked against displayed time, so speed affects when it is passed.
        return total >= RecordConfiguration.getInstance(mContext).minDuration;
    }

    @Override
    public boolean isProgressFull() {
        return progressView.isFull();
    }

    @Override
    public void start() {
        recordTimer.start();
    }

    @Override
    public void stop() {
        recordTimer.stop();
    }

    @Override
    public void startRecording() {
        // Repeated calls while recording add no extra clip.
        if (!recording) {
            enableLimitCheck();
            lastUpdateTime = System.currentTimeMillis();
            recording = true;

            ProgressClip clip = new ProgressClip();
            clip.displayMs = 0;
            clip.realMs = 0;
            clip.state = 0;

            clips.add(clip);
        }
    }

    @Override
    public void finishRecording() {
        recording = false;
        if (clips.isEmpty()) {
            return;
        }
        clips.getLast().state = 1;
        mHandler.post(progressUpdater);
    }

    @Override
    public void rollback() {
        recording = false;
        if (clips.isEmpty()) {
            return;
        }
        // Drops the whole last clip, whatever its state.
        clips.removeLast();
        mHandler.post(progressUpdater);
    }

    @Override
    public void setLastClipPending() {
        if (clips.isEmpty()) {
            return;
        }
        clips.getLast().state = 2;
        mHandler.post(progressUpdater);
    }

    @Override
    public void setLastClipNormal() {
        if (clips.isEmpty()) {
            return;
        }

        clips.getLast().state = 1;
        mHandler.post(progressUpdater);
    }

    @Override
    public int getDurationMs() {
        // Maps the bar length to an 8000 ms full width: 540 of 1080 pixels gives 4000 ms.
        return progressView.progressLength * 8000 / ScreenUtil.getWidth(mContext);
    }

    public boolean isRecordingActive() {
        return recording;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public RecordController(Context context, ProgressView progressView) {
        mContext = context;
        // Handler() binds to the looper of the thread running this constructor, so ProgressUpdater
        // and RecordEndNotifier run there.
        mHandler = new Handler();
        this.progressView = progressView;
        this.progressUpdater = new ProgressUpdater();
        this.recordTimer = new PollingThread(this);
        this.lastUpdateTime = 0;
        this.recording = false;
        clips = new LinkedList<ProgressClip>();
        // The same list instance is handed to the view, so later additions and removals are seen
        // by it directly.
        this.progressView.setProgressClipList(clips);
        this.progressView.setParent(this);
    }

    public void setPresenterAndView(IWBVideoPresenter presenter, IWBVideoView iWBVideoView) {
        this.presenter = presenter;
        this.mIWBVideoView = iWBVideoView;
    }
}
