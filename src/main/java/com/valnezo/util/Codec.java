/*
 * Converts between hex strings and bytes, encodes and decodes Base64 text, and hex-encodes the
 * message digest of a string.
 */
package com.valnezo.util;

import android.text.TextUtils;
import android.util.Base64;

import util.text.k7j2f;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Codec {

    public static byte[] hexToBytes(String hex) {
        int i = 0;
        int size = hex.length();
        byte[] bytes = new byte[size / 2];
        int index = 0;
        try {
            // Reads two digits per byte, high nibble first, so "1f" becomes 0x1F. A non-hex digit
            // returns null. With an odd length, the second charAt runs past the end and throws,
            // and the catch turns that into null as well.
            while (i < size) {
                int high = Character.digit(hex.charAt(i++), 16);
                int low = Character.digit(hex.charAt(i++), 16);
                if (high == -1 || low == -1) {
                    return null;
                }
                bytes[index++] = (byte) ((high << 4) + low);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytes;
    }

    public static String base64Encode(String s) {
        // Null and empty input both give an empty string, so Base64 is never asked to encode null.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // getBytes uses the platform default charset, and base64Decode turns bytes back into text
        // with that same default.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public static String base64Decode(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

    public static String digestToHex(String s) throws NoSuchAlgorithmException {
        // The algorithm name comes from k7j2f, and an unknown name surfaces as
        // NoSuchAlgorithmException to the caller.
        MessageDigest algorithm = MessageDigest.getInstance(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        algorithm.reset();

        algorithm.update(s.getBytes());

        byte[] messageDigest = algorithm.digest();
        final int digestSize = messageDigest.length;
        StringBuilder builder = new StringBuilder(digestSize << 1);
        // Each byte becomes two lowercase hex digits, high nibble first, so 0xA5 gives "a5".
        // Masking with 0xF0 drops the sign bits that come from widening the byte to int.
        for (byte b : messageDigest) {
            builder.append(Character.forDigit((b & 0xF0) >> 4, 16));
            builder.append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }

}
