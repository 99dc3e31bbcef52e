/*
 * A redraw hook that emoji drawables call, plus an optional callback for each loaded image key.
 */
package com.ixdetec.bqmmsdk.richtext;

/** Something drawn from emoji images: redrawn when a frame changes, told when an emoji's image has loaded. */
public interface Invalidatable {
    void invalidate();

    /**
     * Empty by default, so implementers that need only invalidate can ignore it.
     */
    default void onEmojiLoaded(String key) {
    }
}
