/*
 * One call per code point; implementers map the int code point to a Drawable or return null.
 */
package com.valnezo.store.visible.ui;

import android.graphics.drawable.Drawable;

/** The app's pictures for Unicode emoji, by code point (null: draw the character). */
public interface DTStoreUnicodeEmojiDrawableProvider {
    Drawable getDrawableFromCodePoint(int codePoint);
}
