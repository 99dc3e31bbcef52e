/*
 * Buffers a whole GIF from a stream, parses its blocks once, then composes frames on request into
 * one reused ARGB bitmap. setData must come first. After that, each nextFrame moves to the next
 * frame, wrapping at the end: it applies the previous frame's disposal, LZW-decodes this frame's
 * indexes, maps them through its colour table onto the canvas and copies the canvas into the
 * bitmap. The provider supplies every large buffer and the bitmap.
 */
package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Decodes a GIF read from a stream frame by frame: {@link #setData} reads the blocks (GifDecoder2), each
 * {@link #nextFrame} composes the next frame (LZW image data, its colour table, transparency,
 * interlacing and the previous frame's disposal) and {@link #getImage} gives it as a bitmap.
 */
public class GifStreamDecoder {
    /**
     * 4096 is the largest number of LZW codes a GIF allows (12-bit codes); it sizes the prefix,
     * suffix and pixel-stack tables.
     */
    private static final int MAX_STACK_SIZE = 4096;

    private final GifDecoder.BitmapProvider provider;
    private final ArrayList<GifFrame> frames = new ArrayList<>();
    private byte[] gifData;
    private int[] globalTable;
    private int width;
    private int height;
    /**
     * Row-major ARGB pixels of the whole logical screen as composed so far: pixel (x, y) is at y *
     * width + x.
     */
    private int[] canvas;
    /**
     * Copy of the canvas kept for frames with disposal 3; it is allocated only when such a frame
     * first appears.
     */
    private int[] saved;
    /**
     * Starts at -1 so that the first nextFrame lands on frame 0.
     */
    private int index = -1;
    private Bitmap image;

    public GifStreamDecoder(GifDecoder.BitmapProvider provider) {
        this.provider = provider;
    }

    public void setData(InputStream in, int length) throws IOException {
        // The whole stream is buffered in memory; length only sets the initial capacity, at least
        // 1 KB.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(length, 1024));
        byte[] buffer = provider.allocateByteArray(16 * 1024);
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // The stream is closed after a full read; if read throws, it is left open.
        in.close();
        parse(bytes.toByteArray());
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getIndex() {
        return index;
    }

    /** The current frame's delay in ms. */
    public int getDelay() {
        // Returns 0 before the first frame or when there are no frames.
        return index >= 0 && index < frames.size() ? frames.get(index).delay : 0;
    }

    public Bitmap getImage() {
        return image;
    }

    public void nextFrame() {
        // With no frames, index and image stay as they are.
        if (frames.isEmpty()) {
            return;
        }
        // Wraps after the last frame: with 3 frames, index goes 0, 1, 2, 0.
        index = (index + 1) % frames.size();
        if (index == 0) {
            // Each loop starts from a fully transparent canvas, whatever the last frame's disposal
            // was.
            Arrays.fill(canvas, 0);
        } else {
            GifFrame previous = frames.get(index - 1);
            // The previous frame's disposal runs before drawing: 2 clears its rectangle to
            // transparent, and 3 restores the copy taken before it was drawn.
            if (previous.disposalMethod == 2) {
                fill(previous, 0);
            } else if (previous.disposalMethod == 3 && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        GifFrame frame = frames.get(index);
        // Snapshot taken before drawing this frame, so the next frame can restore it.
        if (frame.disposalMethod == 3) {
            if (saved == null) {
                saved = provider.allocateIntArray(canvas.length);
            }
            System.arraycopy(canvas, 0, saved, 0, canvas.length);
        }
        draw(frame, decodePixels(frame));
        // One bitmap is created once and overwritten on every frame, so a bitmap already returned
        // by getImage changes with it.
        if (image == null) {
            image = provider.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        image.setPixels(canvas, 0, width, 0, 0, width, height);
    }

    private void parse(byte[] gif) throws IOException {
        frames.clear();
        index = -1;
        // Any status other than 0 is reported as an IOException, and the old frames stay cleared.
        GifHeader header = new GifDecoder2().setData(gif).decode();
        if (header.status != 0) {
            throw new IOException("not a GIF");
        }
        gifData = gif;
        width = header.width;
        height = header.height;
        globalTable = header.hasGlobalColorTable ? header.globalColorTable : null;
        // The canvas has the logical screen's size, and frames are clipped to it.
        canvas = provider.allocateIntArray(width * height);
        for (GifFrame f : header.frames) {
            // Frames with neither a local nor a global colour table are dropped, so frame indexes
            // count only drawable frames.
            if (colorTable(f) != null) {
                frames.add(f);
            }
        }
    }

    private int[] colorTable(GifFrame f) {
        return f.localColorTable != null ? f.localColorTable : globalTable;
    }

    private void fill(GifFrame f, int color) {
        // Clipped at the canvas's right and bottom edges.
        for (int y = f.y; y < Math.min(f.y + f.height, height); y++) {
            for (int x = f.x; x < Math.min(f.x + f.width, width); x++) {
                canvas[y * width + x] = color;
            }
        }
    }

    private void draw(GifFrame f, byte[] pixels) {
        int[] table = colorTable(f);
        // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, then every 2nd from 1. A 10-row frame maps decode order to rows 0, 8, 4, 2, 6,
        // 1, 3, 5, 7, 9.
        int pass = 1, inc = 8, line = 0;
        for (int i = 0; i < f.height; i++) {
            int row = i;
            if (f.interlace) {
                if (line >= f.height) {
                    pass++;
                    switch (pass) {
                        case 2: line = 4; break;
                        case 3: line = 2; inc = 4; break;
                        default: line = 1; inc = 2; break;
                    }
                }
                row = line;
                line += inc;
            }
            int y = f.y + row;
            // Rows below the canvas are skipped; a column past the right edge ends the row.
            if (y >= height) {
                continue;
            }
            for (int j = 0; j < f.width; j++) {
                int x = f.x + j;
                if (x >= width) {
                    break;
                }
                // pixels is read by decode order i, not by the mapped row, because the LZW output
                // follows the stored row order.
                int colorIndex = pixels[i * f.width + j] & 0xFF;
                // Transparent pixels leave whatever the canvas already holds.
                if (f.transparent && colorIndex == f.transparentColorIndex) {
                    continue;
                }
                // An index past the end of the table is skipped rather than read out of bounds.
                if (colorIndex < table.length) {
                    canvas[y * width + x] = table[colorIndex];
                }
            }
        }
    }

    /**
     * Variable-width LZW decoding of one frame. Codes are taken least-significant bit first from
     * the joined sub-blocks. Each code is expanded backwards through the prefix and suffix tables
     * onto stack, then popped into pixels one byte per loop.
     */
    private byte[] decodePixels(GifFrame f) {
        int npix = f.width * f.height;
        byte[] pixels = provider.allocateByteArray(npix);
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        // The code-size byte sits at dataStart; if dataStart is past the data, 0 is used.
        int minCodeSize = f.dataStart < gifData.length ? gifData[f.dataStart] & 0xFF : 0;
        // With a minimum code size of 8: clear is 256, end is 257, the first free code is 258, and
        // codes start 9 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        // Codes below clear stand for their own single byte.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, first = 0, top = 0, pi = 0, bi = 0;
        byte[] data = imageData(f.dataStart + 1);
        while (pi < npix) {
            if (top == 0) {
                // Whole bytes are added above the bits already held until one code fits. When the
                // data runs out, decoding stops and the remaining pixels are left unwritten.
                if (bits < codeSize) {
                    if (bi >= data.length) {
                        break;
                    }
                    datum += (data[bi++] & 0xFF) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free one is invalid; it and the end code both stop
                // decoding.
                if (code > available || code == end) {
                    break;
                }
                // Clear resets the dictionary size and the code width.
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is output as a literal and adds no dictionary
                // entry.
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // The code is the entry about to be created, so it expands to the previous string
                // plus that string's first byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the chain back to a root code, pushing suffixes so that the stack pops in
                // forward order.
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                // Once 4096 entries exist, the dictionary stops growing and the width stays at 12
                // bits.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // Width grows when the next code would need one more bit: at 512 entries, a
                    // codeMask of 511 becomes 1023, which is 10 bits.
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            // Pops one byte per loop; the next code is read only once the stack is empty.
            top--;
            pixels[pi++] = stack[top];
        }
        return pixels;
    }

    /** The LZW data of a frame: the sub-blocks from {@code pos} up to the empty one, joined. */
    private byte[] imageData(int pos) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (pos < gifData.length) {
            // Each sub-block starts with its length byte, and a zero length ends the frame's data.
            int size = gifData[pos++] & 0xFF;
            if (size == 0) {
                break;
            }
            // A block that runs past the end of the data is cut short.
            out.write(gifData, pos, Math.min(size, gifData.length - pos));
            pos += size;
        }
        return out.toByteArray();
    }
}
