/*
 * Reads a GIF colour table of 2^(sizeBits + 1) RGB triples into opaque ARGB ints and looks colours
 * up by index.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class GifColorTable {
    private final int sizeBits;
    private final int[] colors;
    private int transparentIndex = -1;

    GifColorTable(int sizeBits, InputStream in, byte[] buf) throws IOException {
        this.sizeBits = sizeBits;
        // e.g. sizeBits 7 gives 256 entries and consumes 768 bytes.
        int size = (int) Math.pow(2, this.sizeBits + 1);
        this.colors = new int[size];

        // Alpha is forced to 0xFF; the three readByte calls run left to right, giving red, green,
        // blue.
        for (int i = 0; i < size; i++) {
            // rgb
            colors[i] = 0xFF000000 | (IoUtils.readByte(in, buf) << 16)
                    | (IoUtils.readByte(in, buf) << 8)
                    | IoUtils.readByte(in, buf);
        }
    }

    /**
     * Returns 0, fully transparent, for transparentIndex or any index outside the table.
     */
    public int colorAt(int index) {
        if (index == transparentIndex || index < 0 || index >= colors.length) {
            return 0;
        }
        return colors[index];
    }

    public int getSizeBits() {
        return sizeBits;
    }

    /**
     * Returns the backing array itself, so callers share the table.
     */
    public int[] getColors() {
        return colors;
    }
}
