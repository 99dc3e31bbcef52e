/*
 * Reads the extension's sub-blocks from the stream through IoUtils, using a buffer shared with its
 * caller, until a zero-size block ends the extension.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/** The data of a NETSCAPE2.0 application extension, read after its identifier: the loop count. */
class NetscapeExtension {
    private final InputStream input;
    private final byte[] buffer;

    NetscapeExtension(InputStream input, byte[] buffer) {
        this.input = input;
        this.buffer = buffer;
    }

    /** The loop count (0: forever); the rest of the extension's sub-blocks is skipped. */
    int readLoopCount() throws IOException {
        int loopCount = 0;
        // Each sub-block starts with its size byte; a size of 0 is the terminator and ends the
        // loop.
        for (int size = IoUtils.readByte(input, buffer); size > 0; size = IoUtils.readByte(input, buffer)) {
            int id = IoUtils.readByte(input, buffer);
            int read = 1;
            // The count is read only from a block with id 1 and room for two more bytes. With size
            // 3 it reads the count and skips nothing; with size 5 it skips 2 more bytes. A later
            // such block overwrites an earlier count.
            if (id == 1 && size >= 3) {
                loopCount = IoUtils.readShort(input, buffer);
                read += 2;
            }
            // read counts the bytes already taken from this block, so the rest up to size is
            // skipped.
            for (int i = read; i < size; i++) {
                IoUtils.readByte(input, buffer);
            }
        }
        return loopCount;
    }
}
