/*
 * Plain fields of a GIF's screen descriptor. isValid accepts it only when both sizes are positive
 * and the background index and aspect ratio are not negative.
 */
package com.valnezo.sdk.codec.gif;

/** The logical screen descriptor of a GIF. */
public class GifHeader {
    public int width;
    public int height;
    public int packed;
    public boolean hasGlobalTable;
    public int sizeBits;
    public int backgroundIndex;
    public int aspectRatio;

    public boolean isValid() {
        return width > 0 && height > 0 && backgroundIndex >= 0 && aspectRatio >= 0;
    }
}
