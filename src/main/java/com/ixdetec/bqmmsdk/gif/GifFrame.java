/*
 * Plain per-frame record that GifDecoder2 fills and GifStreamDecoder reads to place, clip and
 * compose the frame.
 */
package com.ixdetec.bqmmsdk.gif;

/** One frame of a GIF as GifDecoder2 finds it: where it sits, how it shows, and where its image data starts. */
class GifFrame {
    int x;
    int y;
    int width;
    int height;
    boolean interlace;
    boolean transparent;
    int transparentColorIndex;
    /**
     * GifStreamDecoder acts on 2 by clearing the frame's rectangle to 0 before the next frame, and
     * on 3 by restoring the canvas as it was before this frame.
     */
    int disposalMethod;
    /** In ms. */
    int delay;
    int[] localColorTable;
    /** Offset of the frame's LZW code size byte in the data. */
    int dataStart;
}
