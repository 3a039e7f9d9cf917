/*
 * Static helpers for exact decimal subtraction, hex formatting and an RC4-style stream cipher
 * applied to chars.
 */
package com.telnetor.sdk.util;

import java.math.BigDecimal;

/**
 * 通用工具类
 *
 */
public class MiscUtil {

	/**
	 * 精确减法：v1 - v2
	 */
	public static double subtract2(double v1, double v2) {
		// Going through Double.toString uses the shortest decimal form, so subtract2(0.3, 0.1)
		// gives 0.2 rather than 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 整数转16进制
	 */
	public static String toHexString(int value) {
		return Integer.toHexString(value);
	}

	public static String rc4Crypt(String sData, String sKey) {
		int[] iS = new int[256];
		byte[] iK = new byte[256];
		for (int i = 0; i < 256; i++) {
			iS[i] = i;
		}
		// Key chars repeat cyclically to fill all 256 slots, each cast to a signed byte.
		for (short i = 0; i < 256 && !sKey.isEmpty(); i++) {
			iK[i] = (byte) sKey.charAt(i % sKey.length());
		}
		int j = 0;
		for (int i = 0; i < 255; i++) {
			j = (j + iS[i] + iK[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
		}
		int i = 0;
		j = 0;
		char[] iInputChar = sData.toCharArray();
		char[] iOutputChar = new char[iInputChar.length];
		// The key stream depends only on the key, so running this again with the same key restores
		// the input.
		for (short x = 0; x < iInputChar.length; x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
			int t = (iS[i] + (iS[j] % 256)) % 256;
			int iY = iS[t];
			char iCY = (char) iY;
			iOutputChar[x] = (char) (iInputChar[x] ^ iCY);
		}

		return new String(iOutputChar);
	}
}
