package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Decodes a GIF read from a stream frame by frame: {@link #setData} reads the blocks, each
 * {@link #nextFrame} composes the next frame (LZW image data, its colour table, transparency,
 * interlacing and the previous frame's disposal) and {@link #getImage} gives it as a bitmap.
 */
public class GifStreamDecoder {
    private static final int MAX_STACK_SIZE = 4096;

    private static class Frame {
        int x, y, width, height;
        boolean interlaced;
        int[] colorTable;
        boolean transparent;
        int transparentIndex;
        int delay;
        int dispose;
        int minCodeSize;
        byte[] data;
    }

    private final GifDecoder.BitmapProvider provider;
    private final ArrayList<Frame> frames = new ArrayList<>();
    private int width;
    private int height;
    private int[] canvas;
    private int[] saved;
    private int index = -1;
    private Bitmap image;

    public GifStreamDecoder(GifDecoder.BitmapProvider provider) {
        this.provider = provider;
    }

    public void setData(InputStream in, int length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(length, 1024));
        byte[] buffer = provider.allocateByteArray(16 * 1024);
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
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
        return index >= 0 && index < frames.size() ? frames.get(index).delay : 0;
    }

    public Bitmap getImage() {
        return image;
    }

    public void nextFrame() {
        if (frames.isEmpty()) {
            return;
        }
        index = (index + 1) % frames.size();
        if (index == 0) {
            Arrays.fill(canvas, 0);
        } else {
            Frame previous = frames.get(index - 1);
            if (previous.dispose == 2) {
                fill(previous, 0);
            } else if (previous.dispose == 3 && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        Frame frame = frames.get(index);
        if (frame.dispose == 3) {
            if (saved == null) {
                saved = provider.allocateIntArray(canvas.length);
            }
            System.arraycopy(canvas, 0, saved, 0, canvas.length);
        }
        draw(frame, decodePixels(frame));
        if (image == null) {
            image = provider.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        image.setPixels(canvas, 0, width, 0, 0, width, height);
    }

    private void parse(byte[] gif) throws IOException {
        frames.clear();
        index = -1;
        Reader r = new Reader(gif);
        if (r.u8() != 'G' || r.u8() != 'I' || r.u8() != 'F') {
            throw new IOException("not a GIF");
        }
        r.skip(3);
        width = r.u16();
        height = r.u16();
        int packed = r.u8();
        r.skip(2);
        int[] globalTable = (packed & 0x80) != 0 ? r.colorTable(2 << (packed & 7)) : null;
        canvas = provider.allocateIntArray(width * height);
        int delay = 0, dispose = 0, transparentIndex = -1;
        boolean transparent = false;
        while (r.remaining() > 0) {
            int block = r.u8();
            if (block == 0x2C) {
                Frame f = new Frame();
                f.x = r.u16();
                f.y = r.u16();
                f.width = r.u16();
                f.height = r.u16();
                int fp = r.u8();
                f.interlaced = (fp & 0x40) != 0;
                f.colorTable = (fp & 0x80) != 0 ? r.colorTable(2 << (fp & 7)) : globalTable;
                f.transparent = transparent;
                f.transparentIndex = transparentIndex;
                f.delay = delay * 10;
                f.dispose = dispose;
                f.minCodeSize = r.u8();
                f.data = r.subBlocks();
                if (f.colorTable != null) {
                    frames.add(f);
                }
                delay = 0;
                dispose = 0;
                transparent = false;
                transparentIndex = -1;
            } else if (block == 0x21) {
                int label = r.u8();
                if (label == 0xF9) {
                    r.u8();
                    int gp = r.u8();
                    dispose = (gp & 0x1C) >> 2;
                    transparent = (gp & 1) != 0;
                    delay = r.u16();
                    transparentIndex = r.u8();
                    r.subBlocks();
                } else {
                    r.subBlocks();
                }
            } else {
                break;
            }
        }
    }

    private void fill(Frame f, int color) {
        for (int y = f.y; y < Math.min(f.y + f.height, height); y++) {
            for (int x = f.x; x < Math.min(f.x + f.width, width); x++) {
                canvas[y * width + x] = color;
            }
        }
    }

    private void draw(Frame f, byte[] pixels) {
        int pass = 1, inc = 8, line = 0;
        for (int i = 0; i < f.height; i++) {
            int row = i;
            if (f.interlaced) {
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
            if (y >= height) {
                continue;
            }
            for (int j = 0; j < f.width; j++) {
                int x = f.x + j;
                if (x >= width) {
                    break;
                }
                int colorIndex = pixels[i * f.width + j] & 0xFF;
                if (f.transparent && colorIndex == f.transparentIndex) {
                    continue;
                }
                if (colorIndex < f.colorTable.length) {
                    canvas[y * width + x] = f.colorTable[colorIndex];
                }
            }
        }
    }

    private byte[] decodePixels(Frame f) {
        int npix = f.width * f.height;
        byte[] pixels = provider.allocateByteArray(npix);
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        int clear = 1 << f.minCodeSize;
        int end = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = f.minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, first = 0, top = 0, pi = 0, bi = 0;
        byte[] data = f.data;
        while (pi < npix) {
            if (top == 0) {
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
                if (code > available || code == end) {
                    break;
                }
                if (code == clear) {
                    codeSize = f.minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = stack[top];
        }
        return pixels;
    }

    private static class Reader {
        private final byte[] data;
        private int pos = 0;

        Reader(byte[] data) {
            this.data = data;
        }

        int remaining() {
            return data.length - pos;
        }

        int u8() throws IOException {
            if (pos >= data.length) {
                throw new IOException("truncated GIF");
            }
            return data[pos++] & 0xFF;
        }

        int u16() throws IOException {
            return u8() | (u8() << 8);
        }

        void skip(int n) {
            pos = Math.min(pos + n, data.length);
        }

        int[] colorTable(int size) throws IOException {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
            }
            return table;
        }

        byte[] subBlocks() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int size = u8(); size > 0; size = u8()) {
                out.write(data, pos, Math.min(size, remaining()));
                skip(size);
            }
            return out.toByteArray();
        }
    }
}
