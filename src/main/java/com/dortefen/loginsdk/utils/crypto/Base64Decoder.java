/*
 * Decodes standard Base64 text into bytes. Each character is looked up in a 256-entry table, and
 * anything outside the 64-symbol alphabet is skipped, including padding and line breaks. Bits are
 * gathered six at a time, and a byte is written whenever at least eight are pending.
 */
package com.dortefen.loginsdk.utils.crypto;

public class Base64Decoder {

    private static byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i + 26 - 'a');
        }

        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i + 52 - '0');
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static byte[] decode(char[] data) {
        int inLen = 0;
        for (int i = 0; i < data.length; i++) {
            if (DECODE_TABLE[data[i] & 0xFF] >= 0) {
                inLen++;
            }
        }
        // Each accepted character carries 6 bits, and leftover bits are dropped. For example, 4
        // characters give 24 bits and 3 bytes, while 3 characters give 18 bits and 2 bytes.
        int outLen = inLen * 6 / 8;

        byte[] out = new byte[outLen];

        int oPtr = 0;
        // 已累积的位数
        int iPtr = 0;
        int accum = 0;
        for (int i = 0; i < data.length; i++) {
            byte decodeValue = DECODE_TABLE[data[i] & 0xFF];
            if (decodeValue < 0) {
                continue;
            }
            iPtr += 6;
            // High bits shifting out of the int do no harm, because only the low iPtr + 8 bits are
            // ever read.
            accum = (accum << 6) | decodeValue;
            if (iPtr >= 8) {
                iPtr -= 8;
                out[oPtr++] = (byte) ((accum >> iPtr) & 0xFF);
            }
        }

        if (oPtr != out.length) {
            throw new Error("miscalculated data length!");
        }

        return out;
    }

}
