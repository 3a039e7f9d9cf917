package com.dortefen.loginsdk.login.network.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A variable-size {@link ByteArrayOutputStream} that uses provided byte array from a {@link ByteArrayPool}.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	private final ByteArrayPool pool;
	private static final int DEFAULT_SIZE = 256;

	/**
	 * Constructs a new {@link PooledByteArrayOutputStream} with pooled byte array.
	 * @param pool the {@link ByteArrayPool} to borrow from
	 */
	public PooledByteArrayOutputStream(final ByteArrayPool pool) {
		this(pool, DEFAULT_SIZE);
	}

	/**
	 * Constructs a new {@link PooledByteArrayOutputStream} with pooled byte array.
	 * @param pool the {@link ByteArrayPool} to borrow from
	 * @param size the initial size of the pooled bytes
	 */
	public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
		this.pool = pool;
		// Requests at least 256 bytes; e.g. a size of 100 still borrows a 256-byte array.
		this.buf = this.pool.getBuf(Math.max(size, DEFAULT_SIZE));
	}

	/**
	 * Returns the byte array to the memory pool.
	 */
	@Override
	public void close() throws IOException {
		// The array belongs to the pool once returned, so the reference is cleared here.
		this.pool.returnBuf(buf);
		buf = null;
		super.close();
	}

	/**
	 * Forces the byte array to be returned sooner than later when this object is about to be collected.
	 */
	@Override
	public void finalize() {
		pool.returnBuf(this.buf);
	}

	/**
	 * Ensures the internal "free capacity" of the byte array to be greater than or equal to {@code minCapacity}, otherwise it tries to open up the byte array with
	 * extra capacity.
	 * @param minCapacity the minimum number of free bytes in the internal byte array
	 */
	private void ensureCapacity(int minCapacity) {
		// Grows to twice the needed length: with count 200 and 100 more bytes, 300 exceeds 256, so
		// a 600-byte array is borrowed. Only the first count bytes are copied before the old array
		// goes back to the pool.
		if ((count + minCapacity) > buf.length) {
			byte[] newBuf = pool.getBuf((count + minCapacity) * 2);
			System.arraycopy(buf, 0, newBuf, 0, count);
			pool.returnBuf(buf);
			buf = newBuf;
		}
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		// Growing here first keeps the buffer pool-owned, so the superclass never has to allocate
		// its own larger array.
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}
}
