/*
 * Logs MediaPlayer error codes, sets PreviewPlayer to ERROR so isPlayable fails, and forwards the
 * codes to any client error listener.
 */
package com.dortefen.recorder.effect.player;

import android.media.MediaPlayer;

import com.dortefen.recorder.util.LogUtils;

class ErrorListener implements MediaPlayer.OnErrorListener{

    final PreviewPlayer player;


    ErrorListener(PreviewPlayer player){
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.d("VideoPreviewPlayer", "Error: " + what + "," + extra);
        player.setState(PreviewPlayer.ERROR);

        if(player.errorListener != null) {
            player.errorListener.onError(mp, what, extra);
        }
        // True marks the error handled, so MediaPlayer does not go on to call the completion
        // listener.
        return true;
    }
}
