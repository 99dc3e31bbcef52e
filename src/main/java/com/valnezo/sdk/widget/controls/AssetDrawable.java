/*
 * Decodes an asset into a BitmapDrawable: the constructor throws IOException for an asset that is
 * missing or cannot be decoded, while load turns that failure into null.
 */
package com.valnezo.sdk.widget.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** A picture read from the app's assets. */
public class AssetDrawable extends BitmapDrawable {

    public AssetDrawable(Resources resources, String path) throws IOException {
        super(resources, decode(resources, path));
    }

    private static android.graphics.Bitmap decode(Resources resources, String path) throws IOException {
        InputStream in = resources.getAssets().open(path);
        try {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image, so that case is turned into
            // an IOException and takes the same path as a missing file.
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** The asset's picture, or null when it cannot be read. */
    public static AssetDrawable load(Context context, String path) {
        try {
            return new AssetDrawable(context.getResources(), path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
