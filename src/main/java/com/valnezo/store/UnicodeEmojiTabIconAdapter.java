package com.valnezo.store;

import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.emojipanel.DefaultDrawableSource;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiTabIconProvider;

/** Serves the app's Unicode emoji tab icon to the keyboard. */
class UnicodeEmojiTabIconAdapter implements DefaultDrawableSource {
    private final DTStoreUnicodeEmojiTabIconProvider provider;

    UnicodeEmojiTabIconAdapter(DTStoreUnicodeEmojiTabIconProvider provider) {
        this.provider = provider;
    }

    @Override
    public Drawable getDrawable() {
        return provider != null ? provider.getTabIcon() : null;
    }
}
