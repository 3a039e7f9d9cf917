package com.dortefen.recorder.ffmpeg;

/**
 * Encoder settings for a recording: size, frame rate, bit rate, codecs (FFmpeg codec ids) and the
 * sound format, with the profiles the recorder uses and the sound formats it tries in turn.
 */
public class RecorderConfig {
    /**
     * FFmpeg codec ids; videoCodec and audioCodec each hold one of these.
     */
    public static final int CODEC_MPEG4 = 13;
    public static final int CODEC_H264 = 28;
    public static final int CODEC_AAC = 86018;
    /**
     * Sample rates are listed highest first, in the order they are tried.
     */
    public static final int[] SAMPLE_RATE_LIST = {44100, 22050, 16000, 11025, 8000};
    public static final short[] SAMPLE_FROMAT_LIST = {android.media.AudioFormat.ENCODING_PCM_16BIT};
    public static final short[] SAMPLE_CHANNEL_LIST = {android.media.AudioFormat.CHANNEL_IN_MONO};

    public int targetWidth = 480;
    public int targetHeight = 480;
    public int frameRate = 25;
    public int videoBitrate = 1200000;
    public int videoQuality = 12;
    public int videoCodec = CODEC_MPEG4;
    public int audioCodec = CODEC_AAC;
    public int audioChannels = 1;
    public int sampleAudioRateInHz = 44100;

    /** Profile 1 is MPEG-4, any other H.264; both 480x480 at 25 fps. */
    public static RecorderConfig createRecorderConfig(int profile) {
        RecorderConfig config = new RecorderConfig();
        // Only profile 1 gives MPEG-4. Every other value, 0 and negatives included, gives H.264.
        // The other fields keep their defaults.
        config.videoCodec = profile == 1 ? CODEC_MPEG4 : CODEC_H264;
        return config;
    }

    public static RecorderConfig createMPEG4HighConfig() {
        return createRecorderConfig(1);
    }

    public static RecorderConfig createH264HighConfig() {
        return createRecorderConfig(2);
    }
}
