/*
 * Robolectric test, with native graphics, that runs WebGifDecoder on a two-frame GIF written by
 * TwoFrameGif. It then reads what SdkPrefs keeps for the emoji under its package and id. Native
 * graphics make BitmapFactory decode the saved frame files to real pixels, so getPixel can check
 * colours. A non-GIF input is decoded the same way, to check that the file is deleted and nothing
 * is stored.
 */
package com.ixdetec.bqmmsdk.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.imageloader.EmojiFrameInfo;
import com.valnezo.store.ValnezoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A downloaded animated emoji is split into frame files by WebGifDecoder (through GifStreamDecoder:
 * LZW data, colour tables, delays); the frames and their delays are kept for the emoji.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifStreamDecoderTest {

    @Test
    public void anAnimatedEmojiIsSavedAsItsFramesWithTheirDelays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is configured before the decoder and SdkPrefs are used.
        ValnezoStore.initConfig(app, "app-1", "key-1");
        File gif = TwoFrameGif.write(new File(app.getCacheDir(), "wave.gif"));
        new WebGifDecoder().decodeGifFile(gif, "wave-1", "pkg-1", false);

        EmojiFrameInfo frames = (EmojiFrameInfo) SdkPrefs.getInstance().get("pkg-1", "wave-1");
        // The GIF's delays of 7 and 12 hundredths of a second come back as 70 and 120 ms.
        assertEquals(2, frames.getFrameCount());
        assertEquals(Arrays.asList(70, 120), frames.getFrameDurations());
        Bitmap first = BitmapFactory.decodeFile(frames.getFramePaths().get(0));
        // Point (2,3) lies in the left half (x < 8), so it is red; point (13,3) lies in the right
        // half, so it is blue. The second frame is green everywhere.
        assertEquals(0xffff0000, first.getPixel(2, 3));
        assertEquals(0xff0000ff, first.getPixel(13, 3));
        Bitmap second = BitmapFactory.decodeFile(frames.getFramePaths().get(1));
        assertEquals(0xff00ff00, second.getPixel(2, 3));
        assertEquals(0xff00ff00, second.getPixel(13, 7));
        // A decoded GIF is left in place; only the failed input at 593 is removed.
        assertTrue(gif.isFile());

        // a file that is no GIF is dropped, and nothing is kept for it
        File text = new File(app.getCacheDir(), "note.gif");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no picture".getBytes("UTF-8"));
        }
        new WebGifDecoder().decodeGifFile(text, "note-1", "pkg-1", false);
        assertFalse(text.exists());
        assertNull(SdkPrefs.getInstance().get("pkg-1", "note-1"));
    }
}
