/*
 * Captures microphone audio on a worker thread, runs each buffer through SoundTouch and queues the
 * result under the current segment counter, but only while the owner is RECORDING. All state lives
 * on the shared SessionRecorder. The read loop ends only when other code sets audioStopped to
 * true; the audio record is then released.
 */
package com.dortefen.recorder.controller;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.wbaudio.core.SoundTouch;
import com.dortefen.recorder.RecordState;
import com.dortefen.recorder.util.LogUtils;

class AudioCaptureTask implements Runnable {
    final SessionRecorder owner;

    AudioCaptureTask(SessionRecorder controller) { owner = controller; }

    @Override
    public void run() {
        try {
            // Cleared first so that a stop flag left over from an earlier run does not end this
            // loop at once.
            owner.audioStopped = false;
            owner.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    owner.sampleRate, owner.audioChannelConfig, owner.audioFormat, owner.audioBufferSize);
            owner.mSoundTouch = new SoundTouch(owner.sampleRate, owner.config.audioChannels);
            if (owner.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                owner.audioRecord.startRecording();
                if (owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    while (!owner.audioStopped) {
                        // For example, a buffer size of 4096 bytes gives a 1024-short chunk.
                        short[] tempBuf = new short[owner.audioBufferSize / 4];
                        try {
                            int read = owner.audioRecord.read(tempBuf, 0, tempBuf.length);
                            // Reads made while not RECORDING are dropped, so the microphone keeps
                            // running but nothing is queued.
                            if (read > 0 && owner.recordState == RecordState.RECORDING) {
                                short[] newShorts = owner.mSoundTouch.processChunk(tempBuf, tempBuf.length);
                                // SoundTouch output can differ in length from its input, so the
                                // processed array's own length is queued.
                                owner.audioQueue.enqueue(owner.clipStore.getSegmentCounter(), newShorts, newShorts.length);
                            }
                        } catch (Exception e) {
                            // A failed read or processing step loses only this chunk; the loop
                            // keeps going until audioStopped.
                            continue;
                        }
                    }
                } else {
                    LogUtils.e(SessionRecorder.TAG, "set callback fail");
                    if (owner.callback != null) {
                        owner.callback.onError(-2, "初始化音频失败，请重试");
                    }
                }
            } else {
                // Both start-up failures report the same code and message through the callback.
                LogUtils.e(SessionRecorder.TAG, "init audio record fail");
                if (owner.callback != null) {
                    owner.callback.onError(-2, "初始化音频失败，请重试");
                }
            }
        } catch (IllegalStateException e) {
            LogUtils.e(SessionRecorder.TAG, "iLog.egal state", e);
            if (owner.callback != null) {
                owner.callback.onError(-2, "初始化音频失败，请重试");
            }
        } catch (Exception e) {
            // Other exceptions are only logged, and no callback is made.
            LogUtils.e(SessionRecorder.TAG, "unknown exception", e);
        }
        // Runs after every outcome, including the failure paths.
        owner.releaseAudioRecord();
    }
}
