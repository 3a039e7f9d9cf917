/*
 * Keeps returned byte arrays for reuse, bounded by a total byte limit. getBuf hands out the
 * smallest pooled array at least as long as requested, or else a new one. returnBuf stores an
 * array in two lists, one sorted by length and one in return order, then evicts the oldest arrays
 * until the total fits.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

    protected static final Comparator<byte[]> sizeComparator = new ByteArrayComparator();
    private List<byte[]> buffersByLastUse = new LinkedList();
    private List<byte[]> buffersBySize = new ArrayList(64);
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int limit) {
        this.sizeLimit = limit;
    }

    public synchronized byte[] getBuf(int len) {
        byte[] buf;
        for (int i = 0; i < buffersBySize.size(); ++i) {
            buf = buffersBySize.get(i);
            // The list is sorted ascending, so the first match is the smallest fit, and it may be
            // longer than len.
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }

        buf = new byte[len];
        return buf;
    }

    public synchronized void returnBuf(byte[] buf) {
        // Arrays longer than the limit are never kept.
        if (buf != null && buf.length <= sizeLimit) {
            buffersByLastUse.add(buf);
            int pos = Collections.binarySearch(buffersBySize, buf, sizeComparator);
            if (pos < 0) {
                pos = -pos - 1;
            }

            buffersBySize.add(pos, buf);
            currentSize += buf.length;
            trim();
        }
    }

    private synchronized void trim() {
        // Example: with a limit of 100 holding 60 and then 30, returning 40 makes 130, so the 60,
        // returned first, is evicted, leaving 70.
        while (currentSize > sizeLimit) {
            byte[] buf = buffersByLastUse.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
        }
    }
}
