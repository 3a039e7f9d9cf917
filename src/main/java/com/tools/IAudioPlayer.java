package com.tools;

/**
 * FFmpegMp3Player reads the sample rate and channel count when it creates its decoder, SoundTouch
 * and track, so set them before setAudioPath and play.
 */
public interface IAudioPlayer {
    /**
     * set audio sample rate
     * @param sampleRate
     */
    void setSampleRate(int sampleRate);

    /**
     * set audio channel
     * @param channel
     */
    void setChannel(int channel);

    /**
     * set audio file path
     * @param audioPath
     */
    void setAudioPath(String audioPath);

    /**
     * set audio play speed
     * @param tempo
     */
    void setTempo(float tempo);

    /**
     * get total duration of audio file
     * @return
     */
    long getDuration();

    /**
     * get current frame timestamp
     * @return
     */
    long getCurrentTimestamp();

    /**
     * set audio play listener
     * @param listener
     */
    void setLisenter(AudioPlayListener listener);

    /**
     * @param seektime position to start playing from
     */
    void seekTo(long seektime);

    /**
     * stop playing audio
     */
    void stop();

    /**
     * pause playing audio
     */
    void pause();

    /**
     * start playing audio
     */
    void play();
}
