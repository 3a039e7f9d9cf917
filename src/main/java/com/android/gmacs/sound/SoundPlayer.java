/*
 * Wraps one shared MediaPlayer. play stops whatever is running, makes a new player, prepares it
 * asynchronously and starts it when ready. Completion or any setup failure releases it. All
 * methods lock the instance, so play, stop and the prepared callback never interleave.
 */
package com.android.gmacs.sound;

import android.media.MediaPlayer;

/** Plays one sound (a voice message) at a time; a call stops it. */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    private MediaPlayer player;
    /**
     * Path of the current sound, null when idle. It is set before preparation finishes, so a sound
     * still loading already counts as playing.
     */
    private String playing;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public synchronized void play(String path) {
        stopPlayAndAnimation();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stopPlayAndAnimation());
            player.setOnPreparedListener(mp -> {
                synchronized (this) {
                    // Starts only if this player is still current, so one replaced or released by
                    // a later play or stop is not started.
                    if (mp == player) {
                        mp.start();
                    }
                }
            });
            // prepareAsync returns at once; playing is set after it, so a failure in setup leaves
            // it null through the catch.
            player.prepareAsync();
            playing = path;
        } catch (Exception e) {
            // A failure in setDataSource or preparation releases the half-built player and clears
            // playing.
            stopPlayAndAnimation();
        }
    }

    public synchronized String getPlaying() {
        return playing;
    }

    public synchronized void stopPlayAndAnimation() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }
}
