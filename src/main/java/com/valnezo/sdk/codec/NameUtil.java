/*
 * Builds a name from the current millisecond time: decoded prefix plus time when encrypted
 * (extension unused), else time plus extension.
 */
package com.valnezo.sdk.codec;

import util.text.StringDecoder;

public class NameUtil {

    public static String timestamp(boolean encrypted, String extension) {
        if (encrypted) {
            return StringDecoder.decode("") + System.currentTimeMillis();
        }
        return System.currentTimeMillis() + extension;
    }
}
