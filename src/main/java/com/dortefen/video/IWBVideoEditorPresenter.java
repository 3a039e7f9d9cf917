package com.dortefen.video;

import com.dortefen.recorder.effect.VideoEditorModel;

/**
 * Actions from the video editing screen: playing the video and its music, choosing a filter, and
 * making the edited video.
 */
public interface IWBVideoEditorPresenter {
    /** Makes the edited video with the filter at filterPosition. */
    void composeVideo(ComposeVideoCallback listener, int filterPosition, boolean isCompose);

    void onResume();

    void onPause();

    void onDestroy();

    void startPlay();

    void seekTo(int msec);

    void setVidoLooping(boolean looping);

    void startPlayMusic();

    void pausePlayMusic();

    void pausePlayVideo();

    void stopPlayMusic();

    /** Pauses a playing video, or plays a paused one. */
    void controlPlay();

    /**
     * The listener the filter list calls when an effect item is chosen.
     */
    VideoEditorModel.OnEffectItemClickListener getEffectItemClickListener();

    /**
     * The video's current playback position.
     */
    int getVedioCurrentPosition();
}
