/*
 * Forwards MediaPlayer completion to PreviewPlayer: it rewinds the stored seek, marks the player
 * stopped, reports neither playing nor paused, then calls any client completion listener.
 */
package com.dortefen.recorder.effect.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener{

    final PreviewPlayer player;


    CompletionListener(PreviewPlayer player){
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Zeroed so that the next prepare starts from the beginning instead of seeking again.
        player.seekPosition = 0;
        player.setState(PreviewPlayer.STOPPED);
        if (player.mPlayStateListener != null) {
            player.mPlayStateListener.onPlayStateChanged(false, false);
        }

        if(player.completionListener != null) {
            player.completionListener.onCompletion(mp);
        }
    }
}
