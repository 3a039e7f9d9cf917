/*
 * Wraps an Android MediaPlayer for the editor's video preview and keeps its own state code beside
 * it. Callers set a data source, call createMediaPlayer, then prepareIfReady. Preparation is
 * asynchronous: the package-private listener classes move the state to PREPARED, STARTED, STOPPED
 * or ERROR and then call any client listeners. A seek asked for before the player is playable is
 * kept in seekPosition and applied once prepared.
 */
package com.dortefen.recorder.effect.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dortefen.recorder.effect.FilterPreviewRenderer;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.video.IWBVideoEditorView;

/**
 * 视频编辑界面视频播放器 <br/>
 *
 */
public class PreviewPlayer {
    // player states
    static final int ERROR = -1;
    static final int IDLE = 0;
    static final int PREPARING = 1;
    static final int PREPARED = 2;
    static final int STARTED = 3;
    static final int PAUSED = 4;
    static final int STOPPED = 5;

    /**
     * Milliseconds. It is reset to -1 when a new player is created and filled from MediaPlayer
     * once prepared.
     */
    int duration = 2000;
    PlayStateListener mPlayStateListener = null;
    /**
     * Last requested seek in milliseconds. PreparedListener applies it after preparation, and
     * completion resets it to 0.
     */
    int seekPosition = 0;

    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnPreparedListener preparedListener;
    private FilterPreviewRenderer effect;

    private IWBVideoEditorView editorView;
    private Context mContext;

    private int state = 0;

    private String dataSource;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Null until createMediaPlayer builds a player, and null again after release. It is
     * package-private so the listener classes can read it.
     */
    MediaPlayer mediaPlayer = null;


    /**
     * Construct a preview player
     */
    public PreviewPlayer(Context context, FilterPreviewRenderer filterManager) {
        this.mContext = context;
        this.effect = filterManager;
        state = IDLE;
    }

    final void setState(int state) {
        this.state = state;
    }

    /**
     * Releases any previous player first, then builds a new one wired to the internal listeners.
     * It returns null and keeps the old player when the data source is null or empty.
     */
    public MediaPlayer createMediaPlayer() {
        if (dataSource != null && dataSource.length() > 0) {
            release();

            mediaPlayer = new MediaPlayer();
            setState(IDLE);
            try {
                duration = -1;
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
                mediaPlayer.setLooping(false);

            } catch (Exception e) {
                setState(ERROR);
                e.printStackTrace();
            }
            return mediaPlayer;
        }
        return null;
    }

    /**
     *
     * the whole prepare process will be executed async and synchronized by player engine
     * return true, means this process should be success
     * return false, means parameters or engine environment is not ready.
     */
    public boolean prepareIfReady() {
        // Needs both a non-blank source and a renderer. The result is false when preparation set
        // ERROR, as a failed setDataSource does.
        if (!StringUtils.isBlank(dataSource) && effect != null) {
            preparePlayer();
            return state != ERROR;
        }
        return false;
    }

    /**
     * Does nothing without a source or without a player from createMediaPlayer. reset returns the
     * player to idle, so setDataSource is allowed even on a player that was used before.
     */
    private synchronized void preparePlayer() {
        if (dataSource == null) {
            return;
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            return;
        }

        try {
            // 设置播放源
            mediaPlayer.setDataSource(dataSource);
        } catch (Exception e) {
            setState(ERROR);
            e.printStackTrace();
            // A failure to open the source is reported to the client as MEDIA_ERROR_UNKNOWN with
            // extra 0.
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The state goes to PREPARING before prepareAsync, so start stays blocked until
            // PreparedListener runs.
            setState(PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setEditorView(IWBVideoEditorView editorView) {
        this.editorView = editorView;
    }

    public void showError() {
        editorView.showMediaPlayError();
    }

    /**
     * Ignored until the player is prepared; listeners then hear playing, not paused.
     */
    public void start() {
        if (!isPlayable()) {
            return;
        }

        try {
            mediaPlayer.start();
        } catch (Exception e) {
            showError();
            e.printStackTrace();
        }
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStateChanged(true, false);
        }
        setState(STARTED);
    }

    public void pause() {
        // Pauses only a player that is actually playing, so listeners are never told of a pause
        // that did not happen.
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(PAUSED);

            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStateChanged(false, true);
            }
        }
    }

    public boolean isPlayable() {
        if (mediaPlayer == null
                || state == ERROR || state == IDLE || state == PREPARING) {
            return false;
        } else {
            return true;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // After MediaPlayer.stop the player must be prepared again before start, so the state
        // drops to PREPARING to block playback.
        setState(PREPARING);
    }

    /**
     * Sets IDLE only when a player existed; calling it again with no player does nothing.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            setState(IDLE);
        }
    }

    public void seekTo(int msec) {
        // With no player at all the request is dropped, not stored.
        if (mediaPlayer != null) {
            if (isPlayable()) {
                seekPosition = msec;
                // Seeks 150 ms before the target, clamped at 0: 1000 gives 850 and 100 gives 0.
                // seekPosition keeps the unadjusted value.
                int realMsec = msec - 150;
                if (realMsec < 0) {
                    realMsec = 0;
                }
                try {
                    LogUtils.d("NYF", "seekmic:" + realMsec);
                    mediaPlayer.seekTo(realMsec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Not playable yet, so the seek is only remembered for PreparedListener to apply.
                seekPosition = msec;
            }
        }
    }



    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    /**
     * Returns 0 while the player is not playable, including before preparation and after an error.
     */
    public int getCurrentPosition() {
        if (isPlayable()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }


    //internal listener

    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
    /**
     * These are created during field initialization, before the constructor body runs, and every
     * MediaPlayer this object creates shares them.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new SeekCompleteListener(this);

    /**
     * The flags come as isPlaying, isPause pairs: true,false on start; false,true on pause;
     * false,false on completion.
     */
    public static interface PlayStateListener {
        public void onPlayStateChanged(boolean isPlaying, boolean isPause);
    }

}
