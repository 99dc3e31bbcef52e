/*
 * Thin wrappers over android.util.Base64 with DEFAULT flags, so encoded text is padded and broken
 * into lines.
 */
package com.valrolor.base.utils;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
