package com.dortefen.video;

import android.content.Context;
import android.view.View;

import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.watermask.StickerModel;

/**
 * Screen for editing a recorded video: its preview, the filter list, the stickers, and the making
 * of the edited video.
 */
public interface IWBVideoEditorView extends ComposeVideoCallback {
    /**
     * The view is itself a ComposeVideoCallback, so the presenter can report progress and the
     * result to it.
     */
    Context getContext();

    /**
     * The GL view that the filter renderer draws the preview into.
     */
    CustomGLSurfaceView getPreview();

    /** Fills the icons of the filter list. */
    void setFilterIconAndSelectId(FilterResourceID iconId);

    /** The stickers drawn over the video, or null. */
    StickerModel getStickModel();

    /** Enables the play control, which shows while the video is paused. */
    void setPlayingViewEnable(boolean enable);

    /**
     * Called when the video can't be played.
     */
    void showMediaPlayError();

    /** The filter list's item at position was chosen. */
    void onAdapterSelectEffectID(View view, int position);

    /** The filter chosen: its position in the list, id, name and description. */
    void setOnItemClick(int position, int id, String label, String description);
}
