/*
 * Mutable fields of one GIF image block: its position and size on the screen, whether it has a
 * local colour table and that table's size bits, and whether it is interlaced.
 */
package com.valnezo.sdk.codec.gif;

/** The descriptor of one GIF image block: where the frame sits and whether it has its own colours. */
public class ImageDescriptor {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean hasLocalTable;
    public boolean interlaced;
    public int localSizeBits;
}
