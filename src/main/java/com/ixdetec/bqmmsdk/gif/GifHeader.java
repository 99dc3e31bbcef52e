/*
 * Plain record of a parsed GIF that GifStreamDecoder reads after parsing: it checks status, takes
 * the size and the global table, and keeps the frames.
 */
package com.ixdetec.bqmmsdk.gif;

import java.util.ArrayList;
import java.util.List;

/** What GifDecoder2 reads from a GIF's blocks: its size and colours, and the frames' places in the data. */
public class GifHeader {
    /** 0: fine, 1: bad or truncated data, 2: no data. */
    int status = 0;
    final List<GifFrame> frames = new ArrayList<>();
    GifFrame currentFrame;
    int width;
    int height;
    boolean hasGlobalColorTable;
    int globalColorTableSize;
    /**
     * GifStreamDecoder uses it only when hasGlobalColorTable is true.
     */
    int[] globalColorTable;
    int backgroundColorIndex;
    int backgroundColor;
    int pixelAspectRatio;
    int loopCount;
}
