/*
 * Writes the tests' two-frame GIF with javax.imageio's GIF writer as one write sequence. Each
 * frame's default metadata tree is edited for its delay and disposal and then set back before the
 * frame is written. The sequence must be prepared before the first frame and ended before the
 * stream closes.
 */
package com.ixdetec.bqmmsdk.gif;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/** The tests' animated GIF: 16x8, red left half and blue right half for 70 ms, then all green for 120 ms. */
public final class TwoFrameGif {
    private TwoFrameGif() {
    }

    public static File write(File file) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        // Cleared first so that no bytes of an earlier file remain after the new, possibly
        // shorter, content.
        file.delete();
        ImageOutputStream out = ImageIO.createImageOutputStream(file);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        // One row per frame holding {left colour, right colour}; x < 8 picks the left one, so
        // columns 0–7 and 8–15 differ in frame 0.
        int[][] colours = {{0xff0000, 0x0000ff}, {0x00ff00, 0x00ff00}};
        // GIF delays are in hundredths of a second: 7 is 70 ms and 12 is 120 ms.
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
            // The native tree is edited and written back with setFromTree, since changing the node
            // alone does not change meta.
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            control.setAttribute("delayTime", String.valueOf(delays[f]));
            control.setAttribute("disposalMethod", "none");
            meta.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(image, null, meta), null);
        }
        // Ending the sequence writes the GIF trailer; closing the stream afterwards flushes it to
        // the file.
        writer.endWriteSequence();
        out.close();
        return file;
    }
}
