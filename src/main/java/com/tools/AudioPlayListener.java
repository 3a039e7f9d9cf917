/*
 * Callbacks for playback reaching its end or failing with an error.
 */
package com.tools;

public interface  AudioPlayListener {
    void onPlayEnd();


    void onError(int errorId, String hint);

}
