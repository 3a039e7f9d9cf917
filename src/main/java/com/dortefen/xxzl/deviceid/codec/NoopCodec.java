/*
 * Identity codec: encode and decode return the array they receive, unchanged.
 */
package com.dortefen.xxzl.deviceid.codec;

import com.dortefen.xxzl.deviceid.protocol.CodecFactory;

public class NoopCodec implements CodecFactory.Codec {
    @Override
    public byte[] encode(byte[] data) {
        return data;
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }
}
