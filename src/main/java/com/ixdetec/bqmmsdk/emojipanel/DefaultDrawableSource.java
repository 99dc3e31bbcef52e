/*
 * Single-method interface that may return null.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.graphics.drawable.Drawable;

/** Gives one picture (the icon of the default emoji tab), or null. */
public interface DefaultDrawableSource {
    Drawable getDrawable();
}
