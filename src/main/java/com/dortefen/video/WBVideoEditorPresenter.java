/*
 * Wraps a VideoEditorModel and passes every editing call straight to it: composing, playback
 * control, seeking, looping and music playback. The model is built once in the constructor and
 * held for the presenter's life, so lifecycle calls (onResume, onPause, onDestroy) reach the same
 * model that does the composing. One constructor gives the model an editor view; the other gives
 * it only a Context, for composing without a screen.
 */
package com.dortefen.video;

import android.content.Context;

import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.VideoEditorModel;

/**
 * 控制录制相关参数
 */
public class WBVideoEditorPresenter implements IWBVideoEditorPresenter {

    /**
     * Set only by the view-based constructor; stays null when the Context constructor is used.
     */
    private IWBVideoEditorView mIWBVideoEditorView;

    private VideoEditorModel mVideolModel;

    private VideoRecordSize mRecorderSize;

    public WBVideoEditorPresenter(IWBVideoEditorView view, String path, VideoRecordSize videoRecordSize,
            boolean needAdjustSize, ComposeVideoParam mComposeVideoParam) {
        mIWBVideoEditorView = view;
        mRecorderSize = videoRecordSize;
        // The model is handed the view, so progress and results can reach the screen through the
        // model rather than through this presenter.
        mVideolModel =
                new VideoEditorModel(mIWBVideoEditorView, path, mRecorderSize, needAdjustSize, mComposeVideoParam);
    }
    
    /**
     * Context-only form, used when no editor view exists; the model gets the Context in place of a
     * view.
     */
    public WBVideoEditorPresenter(Context context, String videoPath, VideoRecordSize videoRecordSize, boolean needAdjustSize, ComposeVideoParam param) {
		this.mRecorderSize = videoRecordSize;
		mVideolModel = new VideoEditorModel(context, videoPath, videoRecordSize, needAdjustSize, param);
	}

    @Override
    public void composeVideo(ComposeVideoCallback listener, int showProgress, boolean autoplay) {
        // showProgress and autoplay go to the model unchanged; WBVideoUtils calls this with 0 and
        // false.
        mVideolModel.startCompose(listener, showProgress,autoplay);
    }

    @Override
    public void onResume() {
        mVideolModel.onResume();
    }

    @Override
    public void onPause() {
        mVideolModel.onPause();
    }

    @Override
    public void onDestroy() {
        mVideolModel.onDestroy();
    }


    @Override
    public void startPlay() {
        mVideolModel.startPlay();
    }

    @Override
    public void seekTo(int msec) {
        mVideolModel.seekTo(msec);
    }

    @Override
    public void setVidoLooping(boolean looping) {
        mVideolModel.setLooping(looping);
    }

    @Override
    public void startPlayMusic() {
        mVideolModel.startPlayMusic();
    }

    @Override
    public void pausePlayMusic() {
        mVideolModel.pausePlayMusic();
    }

    @Override
    public void pausePlayVideo() {
        mVideolModel.pausePlayVideo();
    }

    @Override
    public void stopPlayMusic() {
        mVideolModel.stopPlayMusic();
    }
    
    @Override
    public void controlPlay() {
        mVideolModel.controlPlay();
    }

    @Override
    public VideoEditorModel.OnEffectItemClickListener getEffectItemClickListener() {
        // Builds an instance of the model's inner listener class bound to this model, so clicks
        // act on this presenter's video; each call returns a new listener object.
        return mVideolModel.new OnEffectItemClickListener();
    }

	@Override
	public int getVedioCurrentPosition() {
		return mVideolModel.getCurrentPosition();
	}
    
}
