/*
 * Runs the editing preview for one recorded clip and starts its composition. The constructor that
 * takes a view builds the filter renderer and preview player, then starts video and music
 * together. A Timer polls the video position against the crop window. MediaPlayer callbacks and
 * the pause/resume methods share the paused, pauseRequested, videoStarted and timerScheduled flags
 * to keep both players and the play button in step. Composition runs in VideoProcessWork; its
 * results go straight to a ComposeVideoCallback and also, through mHandler, to the view as
 * messages 1, 2 and 3.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.player.PreviewPlayer;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.video.ComposeVideoCallback;
import com.dortefen.video.ComposeVideoParam;
import com.dortefen.video.IWBVideoEditorView;
import com.dortefen.watermask.StickerModel;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Editor model for one recorded clip: drives a filtered preview through PreviewPlayer, plays a
 * separate music track over it, and hands composition to VideoProcessWork. Work results reach the
 * view as Handler messages 1 (progress), 2 (result path) and 3 (failure).
 */
public class VideoEditorModel {

    private static final String TAG = VideoEditorModel.class.getSimpleName();
    /**
     * Copied from the constructor argument; when set, startCompose puts a beauty filter ahead of
     * the chosen effect.
     */
    private boolean beautyEnabled;
    private Context mContext;
    private BaseFilterDes selectedEffect;
    private ComposeVideoParam composeParam;
    private String videoPath;
    private PreviewPlayer videoPlayer;
    private MediaPlayer musicPlayer;
    private ComposeVideoCallback composeCallback;
    /**
     * Created only in onResume and dropped by pausePlayback and onDestroy, so crop-end polling can
     * only be scheduled after onResume.
     */
    Timer mTimer;
    public boolean paused;
    /**
     * Set by a user or lifecycle pause; it makes the next startPlay seek before starting instead
     * of starting before seeking.
     */
    private boolean pauseRequested;

    IWBVideoEditorView editorView;
    CustomGLSurfaceView previewView;

    FilterApplier effectController;
    FilterPreviewRenderer renderer;
    private BaseFilter currentFilter;
    private String currentMusicPath;
    private Vector<BaseFilterDes> mFilterList;
    boolean videoStarted;
    private VideoRecordSize mRecorderSize;
    private float[] clearColor;
    private float[] previewMatrix;
    boolean looping;
    boolean timerScheduled;
    /**
     * Set by the music error listener so the next playMusicFromPath rebuilds the player even
     * though the path is unchanged.
     */
    boolean musicRetry;
    /**
     * Guards the music retry: it is set on the first error and cleared on a successful prepare, so
     * there is one retry per successful preparation.
     */
    boolean musicRetried;
    private StickerModel stickerModel;


    public VideoEditorModel(final Context context, String videoPath, VideoRecordSize recordSize,
                            boolean beauty,
                            ComposeVideoParam param) {
        // This constructor sets up the handler, the paths and the filter tools, but creates no
        // renderer, preview player or filter applier.
        paused = true;
        selectedEffect = new LensFilter();
        pauseRequested = false;
        beautyEnabled = false;
        videoStarted = false;
        clearColor = null;
        previewMatrix = null;
        looping = true;
        timerScheduled = false;
        musicRetry = false;
        // A Handler built with no Looper argument is bound to the constructing thread's Looper, so
        // the view callbacks below run on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (mHandler == null || msg == null) {
                    return;
                }

                switch (msg.what) {
                    case 1: // 视频处理进度
                        if (editorView != null) {
                            editorView.onComposeProgress((Integer) msg.obj);
                        }
                        break;
                    case 2: // 视频处理完毕
                        String filePath = (String) msg.obj;
                        if (editorView != null) {
                            editorView.onVideoEditResultPath(filePath);
                        }
                        break;

                    case 3: // 处理失败
                        if (editorView != null) {
                            editorView.onGenVideoFailed();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mContext = context;
        this.videoPath = videoPath;
        this.composeParam = param;
        this.mRecorderSize = recordSize;
        this.beautyEnabled = beauty;
        // Makes sure a VideoRecordSize always exists, because startCompose passes it to
        // VideoProcessWork.execute.
        ensureRecorderSize();
        WBFilterManager.initializeTools(mContext);
    }

    private void ensureRecorderSize() {
        if (mRecorderSize == null) {
            mRecorderSize = new VideoRecordSize();
        }
    }

    /**
     * The full constructor: it takes context and preview from the view, builds the renderer and
     * filter applier, then creates the player, which starts playback at once.
     */
    public VideoEditorModel(IWBVideoEditorView editorView, String videoPath, VideoRecordSize recordSize,
                            boolean beauty,
                            ComposeVideoParam param) {
        paused = true;
        selectedEffect = new LensFilter();
        pauseRequested = false;
        beautyEnabled = false;
        videoStarted = false;
        previewMatrix = null;
        looping = true;
        timerScheduled = false;
        musicRetry = false;
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (mHandler == null || msg == null) {
                    return;
                }

                switch (msg.what) {
                    case 1: // 视频处理进度
                        if (VideoEditorModel.this.editorView != null) {
                            VideoEditorModel.this.editorView.onComposeProgress((Integer) msg.obj);
                        }
                        break;
                    case 2: // 视频处理完毕
                        String filePath = (String) msg.obj;
                        if (VideoEditorModel.this.editorView != null) {
                            VideoEditorModel.this.editorView.onVideoEditResultPath(filePath);
                        }
                        break;

                    case 3: // 处理失败
                        if (VideoEditorModel.this.editorView != null) {
                            VideoEditorModel.this.editorView.onGenVideoFailed();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        this.editorView = editorView;
        mContext = editorView.getContext();
        previewView = this.editorView.getPreview();
        this.videoPath = videoPath;
        this.composeParam = param;
        this.mRecorderSize = recordSize;
        this.beautyEnabled = beauty;
        ensureRecorderSize();

        // The view fills in the icon ids, which are registered with the filter manager before its
        // tools are initialized.
        FilterResourceID iconIdApply = buildFilterIconId();
        WBFilterManager.setIconId(iconIdApply);
        WBFilterManager.initializeTools(mContext);
        // A new instance has no renderer yet, so one is always created here; clearColor is still
        // null because this constructor never assigns it.
        if (renderer == null) {
            renderer = new FilterPreviewRenderer(false, clearColor);
            // The view's context must be an Activity; the casts here and in pausePlayback fail
            // otherwise.
            renderer.setActivity((Activity) this.editorView.getContext());
        }

        renderer.setBeautyEnabled(beauty);

        effectController = new FilterApplier((Activity) mContext, renderer);
        // Must come last, because setupVideoPlayer uses renderer and previewView, which are set
        // above.
        setupVideoPlayer();
    }

    public FilterResourceID buildFilterIconId() {
        FilterResourceID iconId = new FilterResourceID();
        // The view writes its icon and selection ids into the new object, which is then returned
        // for registration.
        editorView.setFilterIconAndSelectId(iconId);

        return iconId;
    }


    private Handler mHandler;

    /**
     * Wires the PreviewPlayer to the renderer and surface, installs the completion, prepared and
     * error listeners, prepares the clip, and then starts video and music without waiting for
     * preparation to finish.
     */
    private void setupVideoPlayer() {
        videoPlayer = new PreviewPlayer(mContext, renderer);
        renderer.setSurfaceView(previewView);
        videoPlayer.setEditorView(editorView);
        videoPlayer.setDataSource(videoPath);
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // On clip end the renderer is told it is done and asked to draw one more frame, so
                // the last frame stays on screen.
                videoStarted = false;
                renderer.setCompleted(true);
                renderer.onCompletion(mp);
                previewView.requestRender();
                paused = true;
                LogUtils.d("NYF", "isLoopPlayer:" + looping);
                if (looping) {
                    // Music is restarted only if it was still playing; for an unchanged path
                    // startPlayMusic rewinds it to 0, so it lines up with the video restart.
                    if (musicPlayer != null && musicPlayer.isPlaying())
                        startPlayMusic();
                    // mTimer is null after pausePlayback or onDestroy.
                    if (mTimer != null) {
                        // This stops the crop-end polling; clearing timerScheduled lets startPlay
                        // try to schedule polling again.
                        mTimer.cancel();
                    }
                    timerScheduled = false;
                    startPlay();
                } else {
                    // When not looping, both players stop and the play button is re-enabled.
                    editorView.setPlayingViewEnable(true);
                    if (musicPlayer != null)
                        musicPlayer.stop();
                    mp.stop();
                }
            }
        });
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The selected filter can only be applied once the media is ready; this also
                // clears paused.
                applySelectedFilter();
                paused = false;
            }
        });

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e("NYF", "MediaPlayer onError:" + what + "," + extra);
                if (musicPlayer != null && musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                }
                // Returning false makes MediaPlayer then call the completion listener, so a video
                // error goes through the same end-of-clip path.
                return false;
            }
        });
        try {
            videoPlayer.createMediaPlayer();
            videoPlayer.prepareIfReady();
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
            LogUtils.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        // Playback is started whatever the preparation attempt above did.
        startPlay();
        startPlayMusic();
    }

    public int getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    final void applySelectedFilter() {
        // Applies selectedEffect, which the item click listener updates before it calls
        // setEffectId.
        effectController.applyFilter(selectedEffect);
    }


    public void startPlayMusic() {
        String musicPath = composeParam.getMusicPath();
        int musicID = composeParam.getMusicID();
        LogUtils.d("NYF", "music path ：" + musicPath + "-- id = " + musicID);
        // A file path takes priority over a resource id; -1 means there is no resource, and with
        // neither one no music plays.
        if (!TextUtils.isEmpty(musicPath)) {
            playMusicFromPath(musicPath);
        } else if (musicID != -1) {
            playMusicResource(musicID);
        }
    }

    /**
     * Builds a music player for file paths; it loops and is started only from onPrepared, after
     * resetMusicPlayer's prepareAsync.
     */
    private void createMusicPlayer() {
        musicPlayer = new MediaPlayer();
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        musicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e("NYF", "MediaPlayer onError:" + what + "," + extra);
                // First error since the last successful prepare: the flags route playMusicFromPath
                // into a full rebuild of the same path. Returning false then calls the empty
                // completion listener.
                if (!musicRetried) {
                    musicRetried = true;
                    musicRetry = true;
                    playMusicFromPath(composeParam.getMusicPath());
                }
                return false;
            }
        });
        musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                musicRetried = false;
                mp.setLooping(true);
                mp.setVolume(composeParam.getMusicVolume(), composeParam.getMusicVolume());
                LogUtils.d("NYF", "music start");
                mp.start();
            }
        });
    }

    private void createMusicPlayerFromResource(int id) {
        // MediaPlayer.create returns a player that is already prepared, so playMusicResource sets
        // it up and starts it itself instead of relying on this prepared listener.
        musicPlayer = MediaPlayer.create(mContext, id);
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(composeParam.getMusicVolume(), composeParam.getMusicVolume());
                mp.start();
            }
        });
    }

    /**
     * Releases any existing music player, then starts a new one from the resource.
     * currentMusicPath is left unchanged.
     */
    private void playMusicResource(int id) {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying())
                musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
        }
        createMusicPlayerFromResource(id);
        musicPlayer.setLooping(true);
        musicPlayer.setVolume(composeParam.getMusicVolume(), composeParam.getMusicVolume());
        musicPlayer.start();

    }

    /**
     * With a new path the player is rebuilt. With the same path it is rebuilt if a retry is
     * pending, and otherwise rewound and restarted. Example: the first call with a.mp3 rebuilds; a
     * second call with a.mp3 seeks the existing player to 0 and starts it.
     */
    final void playMusicFromPath(String path) {

        if (path == null || TextUtils.isEmpty(path))
            LogUtils.d("NYF", "music path is null");
        else {

            if (currentMusicPath == null || (currentMusicPath != null && !currentMusicPath.equals(path))) {
                LogUtils.d("NYF", "music path changed");
                resetMusicPlayer(path);
            } else {
                LogUtils.d("NYF", "music path not changed");
                if (musicRetry) {
                    resetMusicPlayer(path);
                    musicRetry = false;
                } else if (musicPlayer != null) {
                    musicPlayer.seekTo(0);
                    musicPlayer.setLooping(true);
                    musicPlayer.setVolume(composeParam.getMusicVolume(), composeParam.getMusicVolume());
                    musicPlayer.start();
                }
            }


        }

    }

    /**
     * Releases the old player, creates a fresh one and prepares it asynchronously; playback starts
     * in its prepared listener.
     */
    public void resetMusicPlayer(String path) {
        try {
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying())
                    musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.release();
                musicPlayer = null;
            }
            createMusicPlayer();
            if (musicPlayer != null) {
                musicPlayer.setDataSource(path);
                // The path is recorded only after setDataSource succeeds, so after an IOException
                // the next call with the same path rebuilds again.
                currentMusicPath = path;
                musicPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field so the null checks elsewhere skip music afterwards.
     */
    public void stopPlayMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public void pausePlayMusic() {
        if (musicPlayer != null) {
            // Keeps the position, but a later startPlayMusic with an unchanged path rewinds to 0
            // rather than resuming.
            musicPlayer.pause();
        }
    }

    public void pausePlayVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void seekTo(int time) {
        videoPlayer.seekTo(time);
    }

    public void setLooping(boolean loop) {
        looping = loop;
    }


    /**
     * Marks playback running, disables the play button via the handler, applies the original-audio
     * volume, starts at the crop start, and tries to set up crop-end polling.
     */
    public void startPlay() {

        paused = false;
        videoStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                editorView.setPlayingViewEnable(false);
            }
        });
        if (videoPlayer != null) {
            videoPlayer.setVolume(composeParam.getOriginVolume(), composeParam.getOriginVolume());
        }


        // Not resuming from a pause: start, then seek to the crop start.
        if (pauseRequested == false) {
            if (videoPlayer != null) {
                videoPlayer.start();
                videoPlayer.seekTo((int) composeParam.getCropStartTime());
            }
            pauseRequested = false;
        } else {
            // Resuming after a pause: seek to the crop start first, then start.
            if (videoPlayer != null) {
                videoPlayer.seekTo((int) composeParam.getCropStartTime());
                videoPlayer.start();
            }

            pauseRequested = false;
        }
        try {
            LogUtils.d("NYF", composeParam.toString());
            if (mTimer != null && timerScheduled) {
                mTimer.cancel();
            }
            // poll the playback position to stop or loop at the crop end
            if (composeParam.getCropEndTime() != 0 && !timerScheduled && mTimer != null) {
                TimerTask timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        checkLoopEnd();
                    }
                };
                try {
                    mTimer.schedule(timerTask, 0, 300);
                } catch (IllegalStateException e) {
                    mTimer.cancel();
                    // If scheduling throws IllegalStateException, the timer is cancelled and
                    // scheduling is tried once more; a second failure reaches the outer catch.
                    mTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            checkLoopEnd();
                        }
                    }, 0, 300);
                }
            }
            // Set whether or not a task was scheduled; only the completion listener, pausePlayback
            // and onDestroy clear it.
            timerScheduled = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频循环检查
     */
    public void checkLoopEnd() {
        // Runs on the Timer's own thread. Example: with crop 1000 to 4000 ms and a position of
        // 4100, a looping preview seeks to 1000 and the music rewinds to 0; otherwise playback
        // pauses.
        LogUtils.d("NYF", "getCurrentPosition:" + videoPlayer.getCurrentPosition());
        if (videoPlayer.getCurrentPosition() >= composeParam.getCropEndTime()) {
            if (looping) {
                if (videoPlayer != null) {
                    videoPlayer.seekTo((int) composeParam.getCropStartTime());
                    videoPlayer.start();
                }

                if (musicPlayer != null) {
                    musicPlayer.seekTo(0);
                    musicPlayer.start();
                }
            } else {
                pausePlayback();
            }
        }
    }

    /**
     * Pauses both players and re-enables the play button on the UI thread, since this can be
     * called from the timer thread. It also drops the Timer, so polling stays off until onResume
     * creates a new one.
     */
    public void pausePlayback() {
        LogUtils.d("NYF", "mediaPlayerPause");
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        paused = true;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editorView.setPlayingViewEnable(true);
            }
        });
        if (mTimer != null) {
            mTimer.cancel();
            timerScheduled = false;
            mTimer = null;
        }
    }

    public void controlPlay() {
        // Toggles the preview. Pausing sets pauseRequested so the next start seeks first; resuming
        // restarts the music and then the video.
        if (paused == false) {
            paused = true;
            pauseRequested = true;
            pausePlayback();

        } else {
            paused = false;
            startPlayMusic();
            startPlay();
        }
    }

    /**
     * Code 1 matches the progress branch in mHandler, so the view's update runs on the handler's
     * Looper whichever thread calls this.
     */
    public void postProgress(int progress) {
        Message m = new Message();
        m.what = 1;
        m.obj = progress;
        mHandler.sendMessage(m);
    }

    /**
     * Code 2 delivers the output path to the view through mHandler.
     */
    public void postResultPath(String path) {
        Message m = new Message();
        m.what = 2;
        m.obj = path;
        mHandler.sendMessage(m);
    }

    /**
     * Sends each VideoProcessWork event straight to composeCallback on the calling thread, and
     * also to the view through mHandler. startCompose assigns composeCallback before the work
     * starts.
     */
    private class VideoProcessorCallback implements VideoProcessWork.VideoProcessListener {
        @Override
        public void onError(int errCode) {
            LogUtils.i(TAG, "errCode:" + errCode);
            composeCallback.onGenVideoFailed();
            // Code 3 runs the view's failure callback.
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(String outputPath) {
            LogUtils.i(TAG, "onSuccess:" + outputPath);
            composeCallback.onVideoEditResultPath(outputPath);
            postResultPath(outputPath);
        }

        @Override
        public void onProgressChanged(int progress) {
            LogUtils.i(TAG, "post VideoProcessProgressChangeEvent:" + progress);
            composeCallback.onComposeProgress(progress);
            postProgress(progress);
        }
    }

    public void startCompose(ComposeVideoCallback callback, int effectPosition,
                             boolean isCompose) {

        composeCallback = callback;

        // effectPosition indexes the list from updatePreferFilters, which replaces the group list
        // read just above.
        mFilterList = WBFilterManager.getFilterGroupList().get(1).mFilterList;

        mFilterList = WBFilterManager.updatePreferFilters();
        if (beautyEnabled) {
            // With beauty on, the chain is the beauty filter followed by the chosen effect;
            // otherwise it is the chosen effect alone.
            currentFilter = BaseFilterDes.createBeautyFilter().newFilter();
            currentFilter.setNextFilter(mFilterList.get(effectPosition).newFilter(), null);
        } else {
            currentFilter = mFilterList.get(effectPosition).newFilter();
        }
        if (editorView != null && editorView.getStickModel() != null) {
            stickerModel = editorView.getStickModel();
        } else {
            stickerModel = null;
        }

        // Composition uses the clip path, the compose parameters and the recorder size set up in
        // the constructor.
        VideoProcessWork videoProcessWork = new VideoProcessWork(mContext,
                new VideoProcessorCallback(), videoPath, composeParam);
        videoProcessWork.execute(mRecorderSize);
        // With a view present, the preview is paused while composition runs.
        if (editorView != null){
            pausePlayback();
        }
    }

    public void onResume() {
        // Hands the current MediaPlayer to the renderer on the handler's thread; exceptions are
        // only printed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    renderer.setMediaPlayer(videoPlayer.getMediaPlayer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        previewView.onResume();
        // Puts the play button back in its playing state if playback was running.
        if (!paused && videoStarted) {
            editorView.setPlayingViewEnable(false);
        }
        // The only place a Timer is created, so crop-end polling can resume after pausePlayback or
        // a lifecycle pause.
        if (mTimer == null) {
            mTimer = new Timer();
        }
    }

    public void onPause() {

        paused = true;
        // Marks this as a requested pause, so the next startPlay seeks to the crop start before
        // starting.
        pauseRequested = true;
        pausePlayback();
        pausePlayMusic();
    }

    /**
     * Tears down view, renderer, timer and both players, nulling each, then releases the filter
     * manager. The music path is cleared only if a music player existed.
     */
    public void onDestroy() {

        try {
            LogUtils.d(TAG, "onDestroy");
            if (previewView != null) {
                previewView.onDestroy();
                previewView = null;
            }

            if (renderer != null) {
                renderer.release();
                renderer = null;
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                timerScheduled = false;
            }
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.release();
                videoPlayer = null;
            }
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
                composeParam.setMusicPath("");
            }
            WBFilterManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the new filter id and restarts video and music playback.
     */
    public void setEffectId(int id) {
        // Writes the id directly into the applier, then restarts video and music from the crop
        // start, with start-then-seek order because pauseRequested is cleared.
        effectController.filterId = id;
        try {
            pauseRequested = false;
            startPlay();
            startPlayMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps in the effect list. Each item's tag must be a BaseFilterDes, and tapping the
     * effect that is already selected does nothing.
     */
    public class OnEffectItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            WmdaAgent.onItemClick(parent, view, position, id);
            //调用设置滤镜效果的方法
            if (view.getTag() == null) {
                return;
            }

            if (!(view.getTag() instanceof BaseFilterDes)) {
                return;
            }

            BaseFilterDes filterDes = (BaseFilterDes) view.getTag();

            if (selectedEffect.getId() != filterDes.getId()) {
                // selectedEffect is updated before setEffectId, so the filter applied when the
                // player is next prepared is the new one.
                selectedEffect = filterDes;
                if (parent.getAdapter() != null) {
                    editorView.onAdapterSelectEffectID(view, position);
                }

                setEffectId(filterDes.getId());
                view.setSelected(true);
                editorView.setOnItemClick(position, selectedEffect.id, selectedEffect.label,
                        selectedEffect.description);
            }
        }

    }

}
