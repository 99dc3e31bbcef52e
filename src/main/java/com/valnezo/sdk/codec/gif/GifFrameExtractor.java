/*
 * Splits a GIF stream into one single-frame GIF file per image and collects each frame's position,
 * background, delay and disposal into a FrameSet. prepare must run first and return true: it reads
 * the signature, screen descriptor and global table, and makes outputDir a directory. extract then
 * walks the blocks up to the 0x3B trailer, holding the latest graphic control in control until an
 * image block uses it.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.FileUtils2;
import com.valnezo.util.IoUtils;
import com.valnezo.sdk.cache.FrameSet;

import util.text.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifFrameExtractor {

    private final byte[] buffer = new byte[2];

    private final InputStream input;
    private final File outputDir;

    private GifHeader header;
    private GifColorTable globalTable;
    private GraphicControl control;
    private boolean valid;

    /**
     * frameFiles, delays and disposals grow together, one entry per image block, so index i
     * describes the same frame in each.
     */
    private final ArrayList<File> frameFiles = new ArrayList<File>();
    private final ArrayList<Integer> delays = new ArrayList<Integer>();
    private final ArrayList<GraphicControl.GifFrame> disposals = new ArrayList<GraphicControl.GifFrame>();

    public GifFrameExtractor(InputStream input, File outputDir) {
        this.input = input;
        this.outputDir = outputDir;
    }

    public boolean prepare() throws IOException {
        valid = GifBlocks.isGifHeader(input, buffer);
        if (valid) {
            header = GifBlocks.readHeader(input, buffer);
            if (header == null) {
                valid = false;
            } else if (header.hasGlobalTable) {
                globalTable = new GifColorTable(header.sizeBits, input, buffer);
            }
        }
        if (valid) {
            // A plain file at outputDir is deleted and replaced with a directory; an existing
            // directory is reused, and a failed mkdirs makes prepare return false.
            if (outputDir.exists()) {
                if (!outputDir.isDirectory()) {
                    FileUtils2.deleteRecursively(outputDir);
                    valid = outputDir.mkdirs();
                }
            } else {
                valid = outputDir.mkdirs();
            }
        }
        return valid;
    }

    public FrameSet extract() throws IOException {
        if (!valid) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        ArrayList<int[]> positions = new ArrayList<int[]>();
        ArrayList<Integer> backgrounds = new ArrayList<Integer>();

        boolean end = false;
        int bgRgb;
        int frameIndex = 0;
        int loopCount = 0;

        while (!end) {
            // Block types other than extension, image and trailer match no case and are skipped
            // one byte at a time.
            int blockType = IoUtils.readByte(input, buffer);
            int extensionCode;
            switch (blockType) {
                case 0x21:
                    // extension
                    extensionCode = IoUtils.readByte(input, buffer);
                    switch (extensionCode) {
                        case 0xFF:
                            // application extension, may be the netscape extension
                            if (GifBlocks.isNetscapeExtension(input, buffer)) {
                                // found netscape extension. read loop count
                                loopCount = new NetscapeExtension(input, buffer).readLoopCount();
                            } else {
                                // is other extension besides netscape extension
                                GifBlocks.skipSubBlocks(input, buffer);
                            }
                            break;
                        // The parsed control is held until the next image, where it supplies
                        // delay, disposal and transparency.
                        case 0xF9:
                            // graphic control extension
                            control = GifBlocks.readGraphicControl(input, buffer);
                            break;
                        default:
                            // is other extension
                            GifBlocks.skipSubBlocks(input, buffer);
                            break;
                    }
                    // Labels 0xF9 and 0xFF are above 0x7F, so a graphic control survives them;
                    // only a label such as 0x01 drops it.
                    clearControl(extensionCode);
                    break;

                case 0x2C:
                    // image block
                    ImageDescriptor desc = GifBlocks.readImageDescriptor(input, buffer);
                    bgRgb = 0;

                    // The background comes from the global table only when a graphic control
                    // without a transparent index precedes the frame; otherwise it stays 0.
                    if (control != null && control.transparentIndex < 0) {
                        // has no transparent index
                        bgRgb = globalTable.colorAt(header.backgroundIndex);
                    }

                    // Reading a local table here leaves input at the image data that writeFrame
                    // copies; without one the global table, null if the header had none, is used.
                    GifColorTable localTable = desc.hasLocalTable
                            ? new GifColorTable(desc.localSizeBits, input, buffer)
                            : globalTable;

                    // The offset is stored here because writeFrame places every frame file at 0,0.
                    positions.add(new int[]{desc.left, desc.top});
                    backgrounds.add(bgRgb);

                    File frameFile = new File(outputDir, frameIndex++ + StringDecoder.decode(""));
                    GifBlocks.writeFrame(frameFile, header, localTable, desc,
                            control, input, buffer);

                    frameFiles.add(frameFile);
                    delays.add(control == null ? 0 : control.delay);
                    disposals.add(control == null ? GraphicControl.GifFrame.DEFAULT : control.frame);

                    // 0x2C lies within 0x00-0x7F, so the control is cleared and does not carry
                    // over to the next image.
                    clearControl(blockType);
                    break;

                case 0x3B:
                    end = true;
                    break;
            }
        }

        File[] files = frameFiles.toArray(new File[frameFiles.size()]);
        int[][] positionsArray = new int[frameFiles.size()][];
        int[] bgRgbArray = new int[frameFiles.size()];
        int[] delaysArray = new int[frameFiles.size()];
        // e.g. a stored delay of 7 becomes 70 ms.
        for (int i = 0; i < frameFiles.size(); i++) {
            positionsArray[i] = positions.get(i);
            bgRgbArray[i] = backgrounds.get(i);
            // 1/100 sec -> 1/1000 sec
            delaysArray[i] = delays.get(i) * 10;
        }
        GraphicControl.GifFrame[] disposalsArray = disposals.toArray(new GraphicControl.GifFrame[disposals.size()]);
        // Width and height come from the logical screen, not from any frame; loopCount stays 0
        // when no NETSCAPE2.0 block was seen.
        return new FrameSet(header.width, header.height, loopCount, files, positionsArray,
                bgRgbArray, delaysArray, disposalsArray);
    }

    // a graphic control applies only up to the next graphic rendering block (labels 0x00-0x7F)
    private void clearControl(int label) {
        if (label >= 0 && label <= 0x7F) {
            control = null;
        }
    }

}
