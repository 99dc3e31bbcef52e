/*
 * Single static helper that sets a view's background through the older setBackgroundDrawable call,
 * with the deprecation warning suppressed.
 */
package com.valnezo.sdk.cache;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Sets a view's background drawable. */
public class DrawableCompat {
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
}
