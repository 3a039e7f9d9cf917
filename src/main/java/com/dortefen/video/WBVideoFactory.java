package com.dortefen.video;

import android.content.Context;

import com.dortefen.recorder.controller.VideoRecordSize;

/** Makes the presenters of the video screens. */
public class WBVideoFactory {
    /** A presenter that makes an edited video without a screen. */
    public static IWBVideoEditorPresenter createContextVideoEditorPresenter(Context context, String videoPath,
            VideoRecordSize size, boolean beauty, ComposeVideoParam param) {
        // Each call builds a new presenter, and nothing is cached. No editor view is passed in.
        return new WBVideoEditorPresenter(context, videoPath, size, beauty, param);
    }
}
