/*
 * Codec that prefixes a random header and subtracts each data byte's index from it; decode reads
 * the header size from byte 1 and adds each index back.
 */
package com.dortefen.xxzl.deviceid.codec;

import com.dortefen.xxzl.deviceid.protocol.CodecFactory;

import java.util.Random;

public class OffsetCodec implements CodecFactory.Codec {
    // Layout: [0] = 10, [1] = padding length, random padding, then each byte shifted by its index
    @Override
    public byte[] encode(byte[] data1) {
        Random rand = new Random();
        // Header is 3 to 22 bytes, so byte 1 holds 1 to 20.
        int length = rand.nextInt(20) + 3;
        byte[] data0 = new byte[length];
        rand.nextBytes(data0);
        data0[0] = 10;
        data0[1] = (byte) (length - 2);
        byte[] result = new byte[data0.length + data1.length];
        System.arraycopy(data0, 0, result, 0, length);
        for (int i = 0; i < data1.length; i++) {
            // Wraps within a byte: data 5 at index 7 becomes -2, and decode adds 7 back to get 5.
            result[length + i] = (byte) (data1[i] - i);
        }
        return result;
    }

    @Override
    public byte[] decode(byte[] data) {
        // Header length minus 2: a 5-byte header stores 3, so data starts at 5.
        int i = data[1];
        int len = (data.length - i) - 2;
        int start = 2 + i;
        byte[] out = new byte[len];
        for (int j = 0; j < out.length; j++) {
            out[j] = (byte) (data[start + j] + j);
        }
        return out;
    }
}
