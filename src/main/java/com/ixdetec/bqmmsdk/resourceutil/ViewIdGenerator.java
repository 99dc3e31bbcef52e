/*
 * Hands out view ids from a counter that wraps within 1..0x00FFFFFF, so they stay below the 0x7f
 * range.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for views made in code that cannot clash with aapt's ids (which are 0x7fxxxxxx). */
public class ViewIdGenerator {
    /**
     * Starts at 1, so the first id handed out is 1 and ids are never 0 or negative.
     */
    private static final AtomicInteger next = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            int result = next.get();
            int newValue = result + 1;
            // At the top it wraps: when next is 0x00FFFFFF, that value is returned and next
            // becomes 1.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            // Compare-and-set with retry: if another thread took the same value first, the loop
            // reads again, so concurrent callers never get the same id in one cycle.
            if (next.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
