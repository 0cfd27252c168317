/*
 * Process-wide counter, reached through a lazily created holder singleton, that hands out
 * increasing numbers starting at 1001.
 */
package com.zalnovia.mkios.update;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private final AtomicLong mCurrentVal;

    public Sequence() {
        mCurrentVal = new AtomicLong(1000L);
    }

    private static class Holder {
        private static Sequence INSTANCE = new Sequence();
    }

    public static Sequence get() {
        return Holder.INSTANCE;
    }

    public int nextInt() {
        // The cast narrows the long, so values past Integer.MAX_VALUE wrap to negative numbers.
        return (int) nextLong();
    }

    public synchronized long nextLong() {
        return mCurrentVal.incrementAndGet();
    }
}
