/*
 * Removes every fourth character from a scrambled string, Base64-decodes what remains and reads it
 * as UTF-8.
 */
package com.telnetor.sdk.util;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

	public static String unscrambleAndDecode(String inputString) {
		String result = inputString;
		int length = inputString.getBytes().length - 1;
		// Walking from the end keeps lower indexes valid after each removal: for 8 characters,
		// index 7 goes first, then 3.
		for (int i = length; i >= 0; i--) {
			// remove every fourth character (indexes 3, 7, ...)
			if (i % 4 == 3) {
				result = removeCharAt(result, i);
			}
		}
		byte[] ba = Base64Codec.decodeBase64(result);
		String dyDereResult = null;
		try {
			dyDereResult = new String(ba, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return dyDereResult;
	}

	/**
	 * pos must lie in 0..length-1, or substring throws.
	 */
	public static String removeCharAt(String s, int pos) {
		return s.substring(0, pos) + s.substring(pos + 1);
	}
}
