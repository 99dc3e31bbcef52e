/*
 * Copies the whole body into memory in reads of up to 4096 bytes until end of stream. It then
 * closes the stream and decodes the bytes as UTF-8.
 */
package com.valnezo.a.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a response body as UTF-8 text. */
public class StringStreamParser implements StreamParser<String> {

    @Override
    public String parse(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        // Decoding once at the end keeps intact a multi-byte character that was split across two
        // reads; an empty body gives an empty string.
        return out.toString("UTF-8");
    }
}
