/*
 * Plays an audio file by decoding it with FFmpegGrabber on a background thread, passing each
 * frame's 16-bit samples through SoundTouch for tempo change and writing them as little-endian
 * bytes to a streaming AudioTrack. Control is shared through the volatile mState plus a doPause
 * flag: pause() only sets the flag, and the loop then switches to Pause and sleeps in 500 ms
 * steps, while stop() sets Stopped, which ends the loop at its next check. Listener callbacks go
 * through a Handler built in the constructor, so they run on that thread's Looper. Sample rate and
 * channel count must be set before the first play(), because SoundTouch and AudioTrack are created
 * once, at that point.
 */
package com.tools;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wbaudio.core.SoundTouch;
import com.dortefen.recorder.ffmpeg.FFmpegException;
import com.dortefen.recorder.ffmpeg.FFmpegGrabber;
import com.dortefen.recorder.ffmpeg.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FFmpegMp3Player implements IAudioPlayer

{

    private static final String TAG = FFmpegMp3Player.class.getSimpleName();
    /**
     * Bytes per sample; 2 selects 16-bit PCM in initTrack, matching the short samples written in
     * the loop.
     */
    private static final int BYTE_PRECISION = 2;
    private static final int ERROR_ID_GRAB_LOOP = 2;
    /**
     * Any message id other than this one is passed to onError as an error id, so error ids must
     * not equal 1.
     */
    private static final int MSG_ID_PLAY_END = 1;
    AudioPlayListener mListener;
    AudioTrack audioTrack;
    private boolean doPause = false;
    private int sampleRate = 44100;
    private int channel = 2;
    private String mAudioPath;
    private FFmpegGrabber mGrabber;
    private Handler handler;
    private long currentFrameTimestamp = 0;
    /**
     * Start position for each new run of grabFrameLoop; stop() does not clear it.
     */
    private long seektime;
    private float mTempo = 1.0f;
    private SoundTouch mSoundTouch;
    private Thread mPlayThread;
    volatile State mState = State.Stopped;

    public FFmpegMp3Player() {
        mState = State.Stopped;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mListener != null) {
                    switch (msg.what) {
                        case MSG_ID_PLAY_END:
                            mListener.onPlayEnd();
                            break;
                        default:
                            mListener.onError(msg.what, (String) msg.obj);
                            break;
                    }
                }
            }
        };
    }

    public State getState() {
        return mState;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public void setChannel(int channels) {
        this.channel = channels;
    }

    @Override
    public void setAudioPath(String audioPath) {
        this.mAudioPath = audioPath;
        // While a play thread is alive it still holds the grabber and releases it in its own
        // finally block.
        stop();
        if (mPlayThread == null || !mPlayThread.isAlive()) {
            releaseGrabber();
        }
        checkGrabber();
    }

    @Override
    public void setTempo(float tempo) {
        mTempo = tempo;
        // Before the first play() there is no SoundTouch; the stored tempo is applied when it is
        // created.
        if (mSoundTouch != null) {
            mSoundTouch.setTempo(mTempo);
        }
    }

    private void releaseGrabber() {
        if (mGrabber != null) {
            mGrabber.stop();
            mGrabber.release();
            mGrabber = null;
        }
    }

    private FFmpegGrabber getFFmpegDecoder(String path) {
        releaseGrabber();
        FFmpegGrabber grabber = new FFmpegGrabber(path);
        grabber.setSampleRate(sampleRate);
        grabber.setAudioChannels(channel);
        return grabber;
    }


    /**
     * A failed start is only printed, and the grabber stays assigned.
     */
    private void checkGrabber() {
        if (mGrabber == null) {
            mGrabber = getFFmpegDecoder(mAudioPath);
            try {
                mGrabber.start();
            } catch (FFmpegException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps channel count 1 or 2 and byte precision 1, 2 or 4 to AudioFormat constants; other
     * values stay 0. The buffer is the minimum size for streaming mode.
     */
    private void initTrack(int sampleRate, int channels, int precision) {
        int channal = 0;
        if (channels == 1) {
            channal = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channels == 2) {
            channal = AudioFormat.CHANNEL_OUT_STEREO;
        }
        int audioEncoding = 0;
        if (precision == 1) {
            audioEncoding = AudioFormat.ENCODING_PCM_8BIT;
        } else if (precision == 2) {
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        } else if (precision == 4) {
            audioEncoding = AudioFormat.ENCODING_PCM_FLOAT;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channal, audioEncoding);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channal, audioEncoding, minBufferSize, AudioTrack.MODE_STREAM);
    }

    @Override
    public long getDuration() {
        return mGrabber != null ? mGrabber.getAudioDuration() : 0;
    }

    @Override
    public long getCurrentTimestamp() {
        return currentFrameTimestamp;
    }

    @Override
    public void setLisenter(AudioPlayListener listener) {
        this.mListener = listener;
    }


    @Override
    public void seekTo(long seektime) {
        // The state is read before stop() so that only a player that was playing restarts at the
        // new time; a paused player stays stopped.
        boolean playing = mState == State.Playing;
        stop();
        this.seektime = seektime;
        currentFrameTimestamp = this.seektime;
        if (playing) {
            play();
        }
    }


    @Override
    public void pause() {
        if (mState == State.Playing) {
            doPause = true;
        }
    }

    public void grabFrameLoop() {
        boolean needMore = false;
        Frame frame = new Frame();
        checkGrabber();
        try {
            mGrabber.setAudioTimestamp(seektime);
            // Ends when stop() sets Stopped or the grabber is gone.
            while (mState != State.Stopped && mGrabber != null) {
                if (doPause) {
                    mState = State.Pause;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A false result is taken as the end of the stream and reported as play end.
                    if (!mGrabber.grabFrame(frame, false, true)) {
                        needMore = true;
                        break;
                    }
                    currentFrameTimestamp = frame.getTimeStamp();
                    Frame f = new Frame(frame);
                    if (f.hasAudioFrame()) {
                        short[] rawSamples = f.getSampleData();
                        short[] tempoAdjustSamples = mSoundTouch
                                .processChunk(rawSamples, rawSamples.length);
                        // Each short becomes two bytes, so 1024 processed samples give 2048 bytes.
                        byte[] outsamples = new byte[tempoAdjustSamples.length * 2];
                        ShortBuffer shortBuffer = ByteBuffer.wrap(outsamples)
                                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        shortBuffer.put(tempoAdjustSamples);
                        audioTrack.write(outsamples, 0, outsamples.length);
                        f.releaseNativeAllocation();
                    }
                }

            }
            // Play end is sent only on a natural end, not when stop() ends the loop.
            if (needMore) {
                handler.sendEmptyMessage(MSG_ID_PLAY_END);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(ERROR_ID_GRAB_LOOP, e.getMessage());
        } finally {
            // Always runs, so the next play() opens a fresh grabber through checkGrabber.
            mState = State.Stopped;
            releaseGrabber();
        }
    }

    @Override
    public void play() {
        if (mSoundTouch == null) {
            mSoundTouch = new SoundTouch(sampleRate, channel);
            mSoundTouch.setTempo(mTempo);
        }
        if (audioTrack == null) {
            initTrack(sampleRate, channel, BYTE_PRECISION);
        }
        if (mState != State.Playing) {
            // Resume: the running loop sees doPause cleared and goes on grabbing frames.
            if (mState == State.Pause) {
                mState = State.Playing;
                doPause = false;
            } else {
                // The new thread joins the previous one first, so the old loop finishes and
                // releases its grabber before a new grabber is opened.
                final Thread previous = mPlayThread;
                mPlayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (previous != null) {
                            try {
                                previous.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        audioTrack.play();
                        mState = State.Playing;
                        grabFrameLoop();
                        mState = State.Stopped;
                    }
                });
                mPlayThread.start();
                Log.d(TAG, "play thread stopped");
            }
        }
    }

    @Override
    public void stop() {
        // Clearing the flag keeps a later play() from pausing its fresh thread at once.
        if (mState == State.Pause) {
            doPause = false;
        }
        mState = State.Stopped;
        currentFrameTimestamp = 0;
        // Flushing drops queued audio so it is not heard after a restart.
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.stop();
        }
    }

    private void releaseAudioTrack() {
        audioTrack.stop();
        audioTrack.flush();
        audioTrack.release();
        audioTrack = null;
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        releaseGrabber();
        releaseAudioTrack();
        mSoundTouch.close();
        super.finalize();
    }


    public enum State {
        Stopped, Playing, Pause
    }

    /**
     * Delivered on the handler's thread, which passes the id and hint to onError.
     */
    private void sendError(int errorId, String hint) {
        Message msg = Message.obtain();
        msg.what = errorId;
        msg.obj = hint;
        handler.sendMessage(msg);
    }

}
