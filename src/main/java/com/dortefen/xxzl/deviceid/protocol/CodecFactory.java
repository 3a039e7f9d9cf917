package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.codec.NoopCodec;
import com.dortefen.xxzl.deviceid.codec.OffsetCodec;
import com.dortefen.xxzl.deviceid.codec.RandomOffsetCodec;

public class CodecFactory {

    public interface Codec {
        byte[] decode(byte[] data);

        byte[] encode(byte[] data);
    }

    // The first byte of a payload selects the codec used to decode it
    public static Codec codecFor(byte version) {
        // 10 maps to OffsetCodec and anything above it to NoopCodec. Everything below, including
        // negative bytes, maps to RandomOffsetCodec.
        if (version >= 10) {
            return version == 10 ? new OffsetCodec() : createNoopCodec();
        }
        return new RandomOffsetCodec();
    }

    public static Codec createNoopCodec() {
        return new NoopCodec();
    }
}
