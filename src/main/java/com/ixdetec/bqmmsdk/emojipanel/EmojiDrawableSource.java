/*
 * Single-method interface keyed by an int code point; it may return null.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.graphics.drawable.Drawable;

/** Gives the picture of a Unicode emoji by code point, or null. */
public interface EmojiDrawableSource {
    Drawable getDrawable(int codePoint);
}
