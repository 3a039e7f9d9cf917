package com.android.gmacs.album;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/** Plays a video file of the media viewer with its control bar; the cover hides while it plays. */
public class WChatVideoView extends FrameLayout {
    public interface CoverListener {
        void showCover();

        void hideCover();
    }

    /**
     * The VideoView is made in code and fills this frame.
     */
    private final VideoView video;
    private final MediaController controller;
    private final List<View.OnClickListener> clickListeners = new ArrayList<>();
    private CoverListener coverListener;

    public WChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new MediaController(context);
        video.setMediaController(controller);
        // One tap on the video reaches every added listener, in the order they were added.
        video.setOnClickListener(v -> {
            for (View.OnClickListener l : clickListeners) l.onClick(v);
        });
        // The cover returns when playback ends, just as on stopPlaying.
        video.setOnCompletionListener(mp -> {
            if (coverListener != null) coverListener.showCover();
        });
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        video.setOnLongClickListener(listener);
    }

    public void setCoverListener(CoverListener listener) {
        coverListener = listener;
    }

    public void addOnClickListener(View.OnClickListener listener) {
        clickListeners.add(listener);
    }

    public boolean isShowBar() {
        return controller.isShowing();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void startPlaying(String path, boolean autoStart, final boolean mute) {
        setVisibility(VISIBLE);
        video.setVideoPath(path);
        // The prepared listener is set on each call, so every play gets its own mute choice. The
        // cover stays up until the file is prepared.
        video.setOnPreparedListener(mp -> {
            if (mute) mp.setVolume(0, 0);
            if (coverListener != null) coverListener.hideCover();
        });
        // Without autoStart the video is only loaded, and playing it is left to the control bar.
        if (autoStart) video.start();
    }

    public void stopPlaying() {
        video.stopPlayback();
        if (coverListener != null) coverListener.showCover();
    }
}
