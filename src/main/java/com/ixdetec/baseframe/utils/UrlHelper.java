/*
 * String helpers: doubling quotes for SQL, percent-encoding a URL while leaving reserved
 * characters, and checking for blank text.
 */
package com.ixdetec.baseframe.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Encodes values for URLs and SQL conditions. */
public class UrlHelper {

    /** The value with quotes doubled, so that it can stand inside a quoted SQL literal. */
    public static String encode(String value) {
        // For example, O'Brien becomes O''Brien, and null becomes the empty string.
        return value == null ? "" : value.replace("'", "''");
    }

    /** The url with its unsafe characters percent-encoded; reserved characters stay. */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        // The percent sign is in the allowed set, so an existing escape is not encoded twice. A
        // space becomes %20, while %20 stays as it is.
        return Uri.encode(url, ":/?&=#%@+,;!$*'()[]~");
    }

    public static boolean isEmpty(String text) {
        // True for null, empty or whitespace-only text.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }
}
