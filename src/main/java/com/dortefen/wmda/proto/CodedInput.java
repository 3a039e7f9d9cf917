package com.dortefen.wmda.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Reads a message's bytes field by field, and can go back to a position it has passed.
 */
public class CodedInput {
	private final byte[] data;
	private int start;
	private CodedInputStream in;

	public CodedInput(byte[] data) {
		this.data = data;
		seekTo(0);
	}

	public int readTag() throws IOException {
		return in.readTag();
	}

	public boolean skipField(int tag) throws IOException {
		return in.skipField(tag);
	}

	public int getPosition() {
		// CodedInputStream counts from where it was created, so the seek start is added back.
		return start + in.getTotalBytesRead();
	}

	public void seekTo(int position) {
		// Seeking creates a new stream over the rest of the array. position must be 0 to
		// data.length.
		start = position;
		in = CodedInputStream.newInstance(data, position, data.length - position);
	}
}
