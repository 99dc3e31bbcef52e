/*
 * One Drawable, with no arguments to vary it by state.
 */
package com.valnezo.store.visible.ui;

import android.graphics.drawable.Drawable;

/** The app's icon for the Unicode emoji tab of the keyboard. */
public interface DTStoreUnicodeEmojiTabIconProvider {
    Drawable getTabIcon();
}
