/*
 * Callers pass an array of at least two ints; the implementer writes the width to index 0 and the
 * height to index 1.
 */
package com.valnezo.ad.base;

/** An item of a scrolling grid that knows its size: fills size[0] with its width, size[1] with its height. */
public interface SizeProvider {
    void fillSize(int[] size);
}
