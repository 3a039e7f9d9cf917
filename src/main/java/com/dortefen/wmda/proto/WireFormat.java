package com.dortefen.wmda.proto;

import java.io.IOException;

/**
 * Helpers for the Protocol Buffer wire format.
 */
public final class WireFormat {
	public static final int[] EMPTY_INT_ARRAY = new int[] {};
	public static final long[] EMPTY_LONG_ARRAY = new long[] {};
	public static final float[] EMPTY_FLOAT_ARRAY = new float[] {};
	public static final double[] EMPTY_DOUBLE_ARRAY = new double[] {};
	public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[] {};
	public static final String[] EMPTY_STRING_ARRAY = new String[] {};
	public static final byte[][] EMPTY_BYTES_2D = new byte[][] {};
	public static final byte[] EMPTY_BYTES = new byte[] {};

	/**
	 * Given a tag value, determines the wire type (the lower 3 bits).
	 */
	static int getWireType(final int tag) {
		return tag & 7;
	}

	/**
	 * Given a tag value, determines the field number (the upper 29 bits).
	 */
	public static int getFieldNumber(final int tag) {
		return tag >>> 3;
	}

	/**
	 * Given a field number and wire type, return the tag value.
	 */
	static int makeTag(final int fieldNumber, final int wireType) {
		// Wire type must fit in 3 bits; for example field 2 with wire type 0 gives tag 16.
		return (fieldNumber << 3) | wireType;
	}

	/**
	 * Reads and discards a single field, given its tag value.
	 */
	public static boolean skipField(final CodedInput input, final int tag) throws IOException {
		return input.skipField(tag);
	}

	/**
	 * Skip repeated data of the same tag and calculate the number.
	 * 
	 * @throws IOException if read tag failed.
	 */
	public static final int countRepeatedFields(CodedInput input, int tag) throws IOException {
		// Starts at one because the caller has already read the tag of the first element.
		int count = 1;
		int savePos = input.getPosition();
		input.skipField(tag);
		// Stops at the first tag that differs; that tag has been consumed but is undone by the
		// seek below.
		while (input.readTag() == tag) {
			input.skipField(tag);
			count++;
		}
		// Rewinds to the first field's start, so the count leaves the stream unread; the caller
		// then reads every element itself.
		input.seekTo(savePos);
		return count;
	}

}
