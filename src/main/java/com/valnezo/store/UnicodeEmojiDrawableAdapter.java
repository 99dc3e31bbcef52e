package com.valnezo.store;

import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.emojipanel.EmojiDrawableSource;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;

/** Serves the app's Unicode emoji pictures to the keyboard. */
class UnicodeEmojiDrawableAdapter implements EmojiDrawableSource {
    private final DTStoreUnicodeEmojiDrawableProvider provider;

    UnicodeEmojiDrawableAdapter(DTStoreUnicodeEmojiDrawableProvider provider) {
        this.provider = provider;
    }

    @Override
    public Drawable getDrawable(int codePoint) {
        return provider != null ? provider.getDrawableFromCodePoint(codePoint) : null;
    }
}
