package com.valnezo.sdk.image2;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for views the SDK makes in code (below aapt's 0x7f range). */
public class IdGenerator {
    private static final AtomicInteger next = new AtomicInteger(0x00100000);

    public static int nextId() {
        return next.incrementAndGet();
    }

    public static int generate() {
        return nextId();
    }

    public static int generateViewId() {
        return nextId();
    }
}
