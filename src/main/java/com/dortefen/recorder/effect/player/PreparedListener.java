/*
 * Finishes async preparation: it marks PreviewPlayer PREPARED, caches the duration, applies any
 * seek asked for before preparation, starts playback, then notifies the client.
 */
package com.dortefen.recorder.effect.player;

import android.media.MediaPlayer;

import com.dortefen.recorder.util.LogUtils;

class PreparedListener implements MediaPlayer.OnPreparedListener{

    final PreviewPlayer player;


    PreparedListener(PreviewPlayer player){
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // This is set before seekTo and start, which both do nothing unless isPlayable sees a
        // state past PREPARING.
        player.setState(PreviewPlayer.PREPARED);

        player.duration = player.mediaPlayer.getDuration();

        int seekTo = player.seekPosition;
        LogUtils.d("NYF", "seekPrepared:" + seekTo);
        if (seekTo > 0) {
            player.seekTo(seekTo);
        }
        player.start();
        if(player.preparedListener != null) {
            player.preparedListener.onPrepared(player.mediaPlayer);
        }
    }
}
