/*
 * Decodes a file path with BitmapFactory into a 32-bit ARGB bitmap, which keeps transparency; a
 * file it cannot decode gives null.
 */
package com.valnezo.sdk.codec.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes one frame file (a one-frame GIF the extractor wrote) into a bitmap. */
public class GifDecoder {
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
