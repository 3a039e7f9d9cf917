package com.belnotec.imview;

import java.util.concurrent.atomic.AtomicInteger;

/** Sequence numbers that pair each request with its reply. */
public class GenerateSeq {
    private static final AtomicInteger seq = new AtomicInteger();

    public static int getSeq() {
        // Wraps from Integer.MAX_VALUE to 1, so the first call gives 1 and seq is never 0 or
        // negative.
        return seq.updateAndGet(s -> s == Integer.MAX_VALUE ? 1 : s + 1);
    }
}
