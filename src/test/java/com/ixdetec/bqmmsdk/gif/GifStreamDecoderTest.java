package com.ixdetec.bqmmsdk.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The keyboard's animated emoji are split into frames by this decoder (LZW data, colour tables, delays). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifStreamDecoderTest {

    private static final GifDecoder.BitmapProvider PROVIDER = new GifDecoder.BitmapProvider() {
        public Bitmap createBitmap(int w, int h, Bitmap.Config config) {
            return Bitmap.createBitmap(w, h, config);
        }

        public byte[] allocateByteArray(int size) {
            return new byte[size];
        }

        public int[] allocateIntArray(int size) {
            return new int[size];
        }

        public void recycle(Bitmap bitmap) {
        }
    };

    /** A 16x8 GIF of two frames: red left half / blue right half, then all green; 70 ms and 120 ms. */
    private static byte[] twoFrameGif() throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        int[][] colours = {{0xff0000, 0x0000ff}, {0x00ff00, 0x00ff00}};
        int[] delays = {7, 12};
        for (int f = 0; f < 2; f++) {
            BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, colours[f][x < 8 ? 0 : 1]);
                }
            }
            IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
            String format = meta.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            control.setAttribute("delayTime", String.valueOf(delays[f]));
            control.setAttribute("disposalMethod", "none");
            meta.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(image, null, meta), null);
        }
        writer.endWriteSequence();
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void decodesEachFrameWithItsColoursAndDelay() throws Exception {
        byte[] gif = twoFrameGif();
        GifStreamDecoder decoder = new GifStreamDecoder(PROVIDER);
        decoder.setData(new BufferedInputStream(new ByteArrayInputStream(gif)), gif.length);
        assertEquals(2, decoder.getFrameCount());

        decoder.nextFrame();
        assertEquals(0, decoder.getIndex());
        assertEquals(70, decoder.getDelay());
        assertEquals(0xffff0000, decoder.getImage().getPixel(2, 3));
        assertEquals(0xff0000ff, decoder.getImage().getPixel(13, 3));

        decoder.nextFrame();
        assertEquals(1, decoder.getIndex());
        assertEquals(120, decoder.getDelay());
        assertEquals(0xff00ff00, decoder.getImage().getPixel(2, 3));
        assertEquals(0xff00ff00, decoder.getImage().getPixel(13, 7));
    }
}
