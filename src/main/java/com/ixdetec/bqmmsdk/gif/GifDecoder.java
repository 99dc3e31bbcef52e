/*
 * Holds the BitmapProvider interface, which lets callers supply, and take back, the bitmaps and
 * arrays a decoder needs, e.g. from a pool.
 */
package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

/** What the GIF decoders of the emoji keyboard take their bitmaps and buffers from. */
public class GifDecoder {

    public interface BitmapProvider {
        Bitmap createBitmap(int width, int height, Bitmap.Config config);

        byte[] allocateByteArray(int size);

        int[] allocateIntArray(int size);

        void recycle(Bitmap bitmap);
    }
}
