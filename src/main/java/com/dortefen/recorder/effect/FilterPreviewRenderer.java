/*
 * Takes the offscreen flag, clear color, activity, beauty flag, surface view, media player, filter
 * and completion state that a filter preview is set up with. Every body is empty, so no call
 * stores anything, draws a frame or depends on the order of other calls.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.recorder.ui.CustomGLSurfaceView;

/**
 * Plain stand-in for the editor's GL preview renderer (a renderer that this machine does not
 * have): it takes the player, the view and the chosen filter and draws nothing.
 */
public class FilterPreviewRenderer {
    public FilterPreviewRenderer(boolean offscreen, float[] clearColor) {
    }

    public void setActivity(Activity activity) {
    }

    public void setBeautyEnabled(boolean enable) {
    }

    public void setSurfaceView(CustomGLSurfaceView view) {
    }

    public void setMediaPlayer(MediaPlayer player) {
    }

    public void setFilter(BaseFilterDes filter) {
    }

    public void setCompleted(boolean completed) {
    }

    public void onCompletion(MediaPlayer player) {
    }

    public void release() {
    }
}
