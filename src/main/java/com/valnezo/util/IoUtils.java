/*
 * Reads single bytes and little-endian 16-bit values from streams and writes 16-bit values in the
 * same order. It also reads a whole stream as text and closes resources while only printing
 * errors.
 */
package com.valnezo.util;

import util.text.k7j2f;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IoUtils {

    // This is not "readFully".
    public static int readByte(InputStream inputStream, byte[] holder) throws IOException {
        // holder must have room for at least one byte. End of stream (-1) or a zero-byte read
        // raises IOException.
        int byteNum = inputStream.read(holder, 0, 1);
        if (byteNum != 1) {
            throw new IOException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        }
        return holder[0] & 0xFF;
    }

    // This is not "readFully".
    public static int readShort(InputStream inputStream, byte[] holder) throws IOException {
        // A single read call must return both bytes. If it returns one byte, it throws even when
        // the second byte would arrive on a later read.
        int byteNum = inputStream.read(holder, 0, 2);
        if (byteNum != 2) {
            throw new IOException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        }
        // Little-endian and unsigned: holder {0x34, 0x12} gives 0x1234, and the result always lies
        // in 0 to 65535.
        return (holder[0] & 0xFF | (holder[1] & 0xFF) << 8);
    }

    public static void writeShort(OutputStream outputStream, short value) throws IOException {
        // Writes the low byte first, so readShort reads back the same value.
        outputStream.write((byte) (value & 0xFF));
        outputStream.write((byte) ((value >> 8) & 0xFF));
    }

    public static String readText(InputStream inputStream) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // readLine strips line terminators and nothing is added back, so "a\nb" comes back as
        // "ab".
        while ((line = br.readLine()) != null) {
            text.append(line);
        }
        // Closing the BufferedReader also closes the caller's stream.
        br.close();
        return text.toString();
    }

    /**
     * A null argument is ignored, and a failed close is printed instead of thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
