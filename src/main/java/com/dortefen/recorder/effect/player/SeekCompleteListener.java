/*
 * Resumes playback whenever a seek finishes and marks PreviewPlayer STARTED, so a seek issued
 * while paused also restarts playing.
 */
package com.dortefen.recorder.effect.player;

import android.media.MediaPlayer;

import com.dortefen.recorder.util.LogUtils;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{

    final PreviewPlayer player;


    SeekCompleteListener(PreviewPlayer player){
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        player.setState(PreviewPlayer.STARTED);
        mp.start();
        LogUtils.d("NYF", "current position:" + mp.getCurrentPosition());
    }
}
