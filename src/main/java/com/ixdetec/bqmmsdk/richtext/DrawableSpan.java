/*
 * An ImageSpan whose drawable's alpha is set on every draw from a pending flag.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An emoji drawn in text; while its image is pending the placeholder is drawn half transparent. */
public class DrawableSpan extends ImageSpan {
    private boolean pending;

    public DrawableSpan(Drawable drawable) {
        // The image sits on the line's bottom rather than its text baseline.
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    public void setPending(boolean pending) {
        // This only stores the flag; the text's view must be redrawn before the new alpha shows.
        this.pending = pending;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        int alpha = pending ? 128 : 255;
        // The alpha is set on every draw rather than once, so a drawable shared with other spans
        // gets this span's state each time it is painted. 128 is about half of 255.
        drawable.setAlpha(alpha);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
