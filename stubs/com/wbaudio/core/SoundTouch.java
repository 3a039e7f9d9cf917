package com.wbaudio.core;

import java.util.Arrays;

/**
 * Stand-in for the SoundTouch audio library (com.wbaudio.core): changes the tempo of 16-bit PCM
 * without changing its pitch, by overlap-adding Hann-windowed frames of 20 ms taken at the
 * tempo's pace. Interleaved channels are kept together.
 */
public class SoundTouch {
    private final int channels;
    private final int frame;
    private float tempo = 1f;
    private short[] pending = new short[0];
    private double readPos;
    private float[] tail;

    public SoundTouch(int sampleRate, int channels) {
        this.channels = Math.max(1, channels);
        this.frame = Math.max(32, sampleRate / 50);
        this.tail = new float[frame * this.channels];
    }

    public void setTempo(float tempo) {
        this.tempo = tempo > 0 ? tempo : 1f;
    }

    /** Takes len interleaved samples and returns the samples ready at the current tempo. */
    public short[] processChunk(short[] in, int len) {
        if (tempo == 1f && pending.length == 0) {
            return Arrays.copyOf(in, len);
        }
        short[] all = Arrays.copyOf(pending, pending.length + len);
        System.arraycopy(in, 0, all, pending.length, len);
        int frames = all.length / channels;
        short[] out = new short[0];
        int outLen = 0;
        // Frames overlap at fixed steps here; SoundTouch itself searches for the best-matching
        // overlap offset.
        while ((int) readPos + 2 * frame <= frames) {
            int start = (int) readPos;
            if (out.length < outLen + frame * channels) out = Arrays.copyOf(out, (outLen + frame * channels) * 2);
            for (int i = 0; i < 2 * frame; i++) {
                float w = (float) (0.5 - 0.5 * Math.cos(Math.PI * i / frame));
                for (int c = 0; c < channels; c++) {
                    float v = all[(start + i) * channels + c] * w;
                    if (i < frame) {
                        float s = tail[i * channels + c] + v;
                        out[outLen + i * channels + c] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                    } else {
                        tail[(i - frame) * channels + c] = v;
                    }
                }
            }
            outLen += frame * channels;
            readPos += frame * tempo;
        }
        int drop = Math.min((int) readPos, frames);
        pending = Arrays.copyOfRange(all, drop * channels, all.length);
        readPos -= drop;
        return Arrays.copyOf(out, outLen);
    }

    public void close() {
        pending = new short[0];
    }
}
