/*
 * Decodes a GIF, from a file or a stream, into one file per frame under outputDir and returns the
 * FrameSet built by GifFrameExtractor. A null result stands for every failure: prepare returning
 * false, or any exception, whose stack trace is printed.
 */
package com.valnezo.sdk.codec;

import com.valnezo.sdk.cache.FrameSet;
import com.valnezo.sdk.codec.gif.GifFrameExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageDecoder {

    public static FrameSet decode(File file, File outputDir) {
        try {
            return decode(new BufferedInputStream(new FileInputStream(file)), outputDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FrameSet decode(InputStream in, File outputDir) {
        try {
            GifFrameExtractor reader = new GifFrameExtractor(in, outputDir);
            if (reader.prepare()) {
                return reader.extract();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
