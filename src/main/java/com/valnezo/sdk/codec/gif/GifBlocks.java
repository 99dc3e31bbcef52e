/*
 * Reads the fixed-layout GIF blocks from a stream: the signature, logical screen descriptor, image
 * descriptor, graphic control extension and application identifier. It also copies one image out
 * as a standalone single-frame GIF file. Every reader pulls bytes through IoUtils with the
 * caller's shared buffer, so calls must follow the block order of the stream, which
 * GifFrameExtractor drives. Packed flag bytes are split with bit masks as in the GIF89a layout.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifBlocks {
    /**
     * Reads a single byte into buffer[0] and compares it with ch; end of stream yields false, and
     * the byte stays in buffer[0] for later checks.
     */
    private static boolean expectChar(InputStream in, byte[] buffer, char ch) throws IOException {
        return in.read(buffer, 0, 1) != -1 && buffer[0] == ch;
    }

    /**
     * Each expectChar consumes one byte, and && stops reading at the first mismatch; the '7' test
     * reads no byte and looks at whatever expectChar left in buffer[0].
     */
    public static boolean isGifHeader(InputStream in, byte[] buffer) throws IOException {
        return ((expectChar(in, buffer, 'G') && expectChar(in, buffer, 'I'))
                && expectChar(in, buffer, 'F')
                && (expectChar(in, buffer, '8') && expectChar(in, buffer, '9'))
                || buffer[0] == '7')
                && expectChar(in, buffer, 'a');
    }

    /**
     * Fields follow the logical screen descriptor order: width, height, packed flags, background
     * colour index, pixel aspect ratio. Null means a negative packed value or a header that fails
     * isValid.
     */
    public static GifHeader readHeader(InputStream in, byte[] buffer) throws IOException {
        GifHeader header = new GifHeader();
        header.width = IoUtils.readShort(in, buffer);
        header.height = IoUtils.readShort(in, buffer);
        header.packed = IoUtils.readByte(in, buffer);
        if (header.packed < 0) {
            return null;
        }
        // Bit 7 flags a global table and the low three bits give its size; e.g. packed 0xF2 gives
        // sizeBits 2, which GifColorTable turns into 8 entries.
        header.hasGlobalTable = ((header.packed) & 0x80) != 0;
        header.sizeBits = (header.packed) & 0x07;
        header.backgroundIndex = IoUtils.readByte(in, buffer);
        header.aspectRatio = IoUtils.readByte(in, buffer);
        return header.isValid() ? header : null;
    }

    /**
     * The caller has already consumed the 0x2C separator; bit 7 of the packed byte flags a local
     * table, bit 6 interlacing, and the low three bits the local table size.
     */
    public static ImageDescriptor readImageDescriptor(InputStream in, byte[] buffer) throws IOException {
        ImageDescriptor desc = new ImageDescriptor();
        desc.left = IoUtils.readShort(in, buffer);
        desc.top = IoUtils.readShort(in, buffer);
        desc.width = IoUtils.readShort(in, buffer);
        desc.height = IoUtils.readShort(in, buffer);
        int packed = IoUtils.readByte(in, buffer);
        desc.hasLocalTable = (packed & 0x80) != 0;
        desc.interlaced = (packed & 0x40) != 0;
        desc.localSizeBits = (packed & 0x07);
        return desc;
    }

    /**
     * Expects the stream just past the 0xF9 label; the leading block-size byte and the trailing
     * terminator byte are read and discarded so the stream ends on the next block.
     */
    public static GraphicControl readGraphicControl(InputStream in, byte[] buffer) throws IOException {
        // size
        IoUtils.readByte(in, buffer);
        GraphicControl control = new GraphicControl();
        int packed = IoUtils.readByte(in, buffer);
        // Bits 2-4 hold the disposal method; e.g. packed 0x09 gives (0x08 >> 2) = 2, and with bit
        // 0 set the transparent index is kept.
        control.frame = GraphicControl.GifFrame.fromDisposal((packed & 0x1C) >> 2);
        control.userInput = (packed & 0x02) != 0;
        control.delay = IoUtils.readShort(in, buffer);
        control.transparentIndex = IoUtils.readByte(in, buffer);
        // Without the transparency bit the index byte carries no meaning, so -1 marks "no
        // transparent colour" for later checks.
        if ((packed & 0x01) == 0) {
            control.transparentIndex = -1;
        }
        IoUtils.readByte(in, buffer);
        return control;
    }

    /**
     * Sub-blocks are a length byte followed by that many data bytes; a zero length ends the chain,
     * and any non-positive value from readByte also stops the loop.
     */
    public static void skipSubBlocks(InputStream in, byte[] buffer) throws IOException {
        for (int size = IoUtils.readByte(in, buffer); size > 0; size = IoUtils.readByte(in, buffer)) {
            for (int i = size; i > 0; i--) {
                IoUtils.readByte(in, buffer);
            }
        }
    }

    // always consumes the whole 11-byte identifier, even when it does not match
    public static boolean isNetscapeExtension(InputStream in, byte[] buffer) throws IOException {
        boolean isNetscape;
        // The identifier block opens with its length, 0x0B; expectChar is the left operand of each
        // &&, so it runs even after a mismatch.
        isNetscape = IoUtils.readByte(in, buffer) == 0x0B;
        isNetscape = expectChar(in, buffer, 'N') && isNetscape;
        isNetscape = expectChar(in, buffer, 'E') && isNetscape;
        isNetscape = expectChar(in, buffer, 'T') && isNetscape;
        isNetscape = expectChar(in, buffer, 'S') && isNetscape;
        isNetscape = expectChar(in, buffer, 'C') && isNetscape;
        isNetscape = expectChar(in, buffer, 'A') && isNetscape;
        isNetscape = expectChar(in, buffer, 'P') && isNetscape;
        isNetscape = expectChar(in, buffer, 'E') && isNetscape;
        isNetscape = expectChar(in, buffer, '2') && isNetscape;
        isNetscape = expectChar(in, buffer, '.') && isNetscape;
        isNetscape = expectChar(in, buffer, '0') && isNetscape;
        return isNetscape;
    }

    /**
     * Writes the current image as its own GIF: a screen sized to the frame, the given table as the
     * global table, a transparency-only graphic control, a descriptor at 0,0, then the LZW data
     * copied straight from input. Input must sit just after the image descriptor and any local
     * table, and is left just past the image data.
     */
    public static void writeFrame(File outputFile, GifHeader header, GifColorTable table,
                                  ImageDescriptor desc, GraphicControl control,
                                  InputStream input, byte[] buffer) throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));

        // header
        out.write(new byte[]{});
        IoUtils.writeShort(out, (short) desc.width);
        IoUtils.writeShort(out, (short) desc.height);
        // Keeps the header's colour resolution and sort bits (mask 0x78) and replaces the table
        // flag and size with the chosen table's; with no table both are cleared.
        if (table != null) {
            out.write(0x80
                    | (header.packed & 0x78)
                    | table.getSizeBits());
        } else {
            out.write(header.packed & 0x78);
        }
        out.write(header.backgroundIndex);
        out.write(header.aspectRatio);

        // global table
        if (table != null) {
            // OutputStream.write keeps only the low eight bits, so the shifts emit red, green,
            // blue and drop alpha.
            for (int color : table.getColors()) {
                out.write(color >> 16);
                out.write(color >> 8);
                out.write(color);
            }
        }

        // graphic control
        if (control != null) {
            // Only transparency is carried over: the packed byte is 1 or 0, and delay and disposal
            // are written as zero because the extractor keeps each frame's delay and disposal
            // beside the file.
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            out.write(control.transparentIndex == -1 ? 0 : 1);
            IoUtils.writeShort(out, (short) 0);
            out.write(control.transparentIndex == -1 ? 0 : control.transparentIndex);
            out.write(0);
        }

        // image separator
        out.write(0x2C);

        // image descriptor
        IoUtils.writeShort(out, (short) 0);
        IoUtils.writeShort(out, (short) 0);
        IoUtils.writeShort(out, (short) desc.width);
        IoUtils.writeShort(out, (short) desc.height);
        // Only the interlace bit is kept; the local table flag stays clear so decoders use the
        // table written above.
        out.write(desc.interlaced ? 0x40 : 0);

        // Copies the LZW minimum code size byte that precedes the data sub-blocks.
        out.write(IoUtils.readByte(input, buffer));

        // image data
        for (int size = IoUtils.readByte(input, buffer); size > 0; size = IoUtils.readByte(input, buffer)) {
            // Each sub-block's length and bytes are copied unchanged until a non-positive length.
            out.write(size);
            for (int i = 0; i < size; i++) {
                out.write(IoUtils.readByte(input, buffer));
            }
        }
        // Terminates the image data; the 0x3B trailer that follows ends the file.
        out.write(0);

        out.write(0x3B);

        // close flushes the buffered bytes, so the frame file is complete only after this call.
        out.close();
    }
}
