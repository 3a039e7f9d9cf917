package com.telnetor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Codec {

	private static final char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	public static final byte[] encodedPartA = { 'T', 'H', 'J', 'n', 'U', 'n', 'd', 'B', 'd', '1', 'c', '2', 'N',
			'm', 'x', 'z', 'Q', 'W', 'd', 'p', 'Q', 'g', '=', '=' };
	public static final byte[] encodedPartB = { 'W', 'k', '5', 'D', 'a', '2', 'h', '3', 'N', 'j', 'V', 'R', 'b',
			'U', '0', 'z', 'S', 'F', 'J', 'R', 'c', 'Q', '=', '=' };
	public static final byte[] encodedPartC = { 'b', 'W', 'F', '2', 'W', 'W', 'J', 's', 'J', 'T', 'J', 'C', 'V',
			'k', 'l', 'z', 'M', 'k', 'J', 'X', 'V', '1', 'c', '=' };

	/**
	 * Maps a standard Base64 character to 0..63. '=' maps to 0 so padding adds no bits. Any other
	 * character throws RuntimeException.
	 */
	private static int decodeChar(char c) {
		int i;
		if (c >= 'A' && c <= 'Z') {
			i = c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			i = c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			i = c - '0' + 26 + 26;
		} else {
			switch (c) {
			case '+':
				i = 62;
				break;
			case '/':
				i = 63;
				break;
			case '=':
				i = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
		return i;
	}

	/**
	 * Encodes binary data into Base64, inserting a space after every 15
	 * groups of four characters.
	 *
	 * @param binaryData
	 *            Array containing binary data to encode.
	 * @return Base64-encoded data.
	 */

	public static String encodeBase64(byte[] binaryData) {
		// The capacity is an estimate only. For example, 30 bytes reserve 45 chars and encode to
		// 40, so a one-line result never grows the builder.
		StringBuilder encodedData = new StringBuilder(binaryData.length * 3 / 2);
		int val, val1, val2, val3, val4;
		int countCharQuartet = 0;
		int startOctet = 0;
		int endOctet = startOctet + binaryData.length;
		int iii = 0;

		// encode in groups of four characters
		while (iii <= endOctet - 3) {

			// construct the value of three bytes into
			// a 24bit value
			val1 = (binaryData[iii] & 0xff) << 16;
			// The & 0xff keeps negative bytes from sign-extending into the higher bits of the
			// 24-bit group.
			val2 = (binaryData[iii + 1] & 0xff) << 8;
			val3 = (binaryData[iii + 2] & 0xff);
			val = (val1 | val2 | val3);

			// compute the right six bits and use
			// these bits to index into arrays
			val4 = (val >> 18) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			val4 = (val >> 12) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			val4 = (val >> 6) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			val4 = (val & 0x3f);
			encodedData.append(base64Alphabet[val4]);

			iii = iii + 3;
			// A space goes in after every 60 output characters. decodeToStream skips it, because
			// it ignores any char <= 0x20 between groups.
			countCharQuartet++;

			// append a space after every 15 groups
			if (countCharQuartet >= 15) {
				encodedData.append(" ");
				countCharQuartet = 0;
			}
		}

		// At this point 0, 1 or 2 bytes remain. Two bytes give three chars plus "=", one gives two
		// chars plus "==", and none adds nothing. Empty input returns "".
		if (iii == startOctet + binaryData.length - 2) {
			// two octets left to encode
			val1 = (binaryData[iii] & 0xff) << 16;
			val2 = (binaryData[iii + 1] & 0xff) << 8;

			// For example, bytes 0x4D 0x61 encode to "TWE=".
			val = val1 | val2;
			val4 = (val >> 18) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			val4 = (val >> 12) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			val4 = (val >> 6) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			// use "=" to pad encoded data
			encodedData.append("=");
		} else if (iii == startOctet + binaryData.length - 1) {
			// one octet left to encode

			val1 = (binaryData[iii] & 0xff) << 16;
			val = val1;

			val4 = (val >> 18) & 0x3f;
			encodedData.append(base64Alphabet[val4]);
			val4 = (val >> 12) & 0x3f;
			encodedData.append(base64Alphabet[val4]);

			// use "==" to pad encoded data
			encodedData.append("==");
		}
		return encodedData.toString();
	}

	/**
	 * Decodes data from BASE64 into the specified OutputStream.
	 *
	 * @param in
	 *            String containing the data to decode.
	 * @param out
	 *            OutputStream to place result data.
	 * @throws IOException
	 */
	private static void decodeToStream(String in, OutputStream out) throws IOException {
		// Whitespace is skipped only before a group, so each group must be four adjacent
		// characters. A short final group throws StringIndexOutOfBoundsException. Decoding stops
		// at the first group that holds '=', and any later text is ignored.
		int ibitWorkArea;
		int ix = 0;

		// 处理每组4个字节的数据
		while (true) {
			// 忽略空白
			while (ix < in.length() && in.charAt(ix) <= 0x20) {
				ix++;
			}

			if (ix == in.length()) {
				break;
			}

			ibitWorkArea = decodeChar(in.charAt(ix)) << 18;
			ix++;
			ibitWorkArea = ibitWorkArea + (decodeChar(in.charAt(ix)) << 12);
			ix++;
			ibitWorkArea = ibitWorkArea + (decodeChar(in.charAt(ix)) << 6);
			ix++;
			ibitWorkArea = ibitWorkArea + decodeChar(in.charAt(ix));
			ix++;

			out.write((ibitWorkArea >> 16) & 0xff);
			// '=' in the third position means the group carried only one real byte.
			if (in.charAt(ix - 2) == '=') {
				break;
			}
			out.write((ibitWorkArea >> 8) & 0xff);

			if (in.charAt(ix - 1) == '=') {
				break;
			}
			out.write(ibitWorkArea & 0xff);
		}
	}

	/**
	 * Decodes BASE64 text into bytes.
	 *
	 * @param in
	 *            BASE64 text
	 * @return decoded bytes
	 */
	public static byte[] decodeBase64(String in) {
		byte[] decoded = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeToStream(in, out);
		} catch (IOException ex) {
			// The checked exception is rethrown unchecked and its cause is not kept.
			throw new RuntimeException();
		}
		decoded = out.toByteArray();
		try {
			out.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decoded;
	}

	/**
	 * Splits the input into six 4-byte blocks and swaps each neighbouring pair (0↔1, 2↔3, 4↔5). It
	 * then joins them, drops the last four chars and Base64-decodes the rest. Input longer than 24
	 * bytes throws ArrayIndexOutOfBoundsException.
	 */
	public static String decodeScrambled(byte[] decodeds) {
		StringBuilder sBld = new StringBuilder();
		String[] strs = new String[6];
		byte[][] bts = new byte[6][4];

		int idx = -1;
		for (int i = 0; i < decodeds.length; i++) {
			if (i % 4 == 0) {
				idx++;
			}

			// For example, byte 9 lands in block 2, slot 1.
			bts[idx][i % 4] = decodeds[i];
		}

		try {
			for (int j = 0; j < bts.length; j++) {
				String str = new String(bts[j], "utf-8");

				if (j % 2 == 0) {
					strs[j + 1] = str;
				} else {
					strs[j - 1] = str;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		for (String str : strs) {
			sBld.append(str);
		}

		String decodedString = sBld.toString().substring(0, sBld.length() - 4);

		try {
			decodedString = new String(Base64Codec.decodeBase64(decodedString), "utf-8");
		} catch (Exception e) {
			// Any decode failure gives null, including a character decodeChar rejects.
			decodedString = null;
		}

		return decodedString;
	}
}
