/*
 * Replaces code points in a Spannable with DrawableSpans whose images come from the SDK's emoji
 * drawable source, sizing each image into a square derived from a Paint's text size. The two
 * public apply methods only pick the range and square size, then hand off to applySpans.
 * applySpans walks the text one code point at a time, asks the loader once per distinct code point
 * and fits each image with fitRectCenter. getDefaultDrawable separately supplies a fallback image,
 * first from the source returned by getGifLoader and otherwise from an asset.
 */
package com.ixdetec.bqmmsdk.cache;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.SparseArray;

import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.emojipanel.DefaultDrawableSource;
import com.ixdetec.bqmmsdk.emojipanel.EmojiDrawableSource;
import com.ixdetec.bqmmsdk.richtext.DrawableSpan;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;

import util.text.StringDecoder;

public class EmojiSpans
{
    /**
     * Empty filter: with no classes to match, applySpans never skips a code point because of an
     * existing span.
     */
    private static Class[] NO_CLASSES;
    static {
        EmojiSpans.NO_CLASSES = new Class[0];
    }

    // Insets the rect on one axis so that a drawable of the given size keeps its aspect ratio, centered.
    private static Rect fitRectCenter(Rect rect, int drawableWidth, int drawableHeight) {
        final int width = rect.width();
        final int height = rect.height();
        final Rect result = new Rect(rect);
        // Example: a 40x40 rect and an 80x40 drawable give 40 * (40/80) = 20, which is at most 40,
        // so 10 px come off top and bottom, leaving 40x20; a taller drawable takes the else branch
        // and is narrowed instead.
        final double hypWanted = (double)drawableHeight * ((float)width / drawableWidth);
        if (hypWanted <= height) {
            result.inset(0, (int)((height - hypWanted) / 2.0));
        }
        else {
            final double widthWanted = (double)drawableWidth * ((float)height / drawableHeight);
            result.inset((int)((width - widthWanted) / 2.0), 0);
        }
        return result;
    }

    private static void applySpans(final Spannable spannable, final int start, final int end, final Rect rect, final Class[] existingClasses) {
        // Per-call cache keyed by code point; it also stores null results, so a code point with no
        // image is looked up only once.
        final SparseArray<Drawable> codeMap = new SparseArray<>();
        EmojiDrawableSource loader = SdkManager.getInstance().getEmojiDownloader();
        // Without an emoji source the text is left untouched.
        if(loader == null){
            return;
        }
        int i = start;
        while (i < end) {
            // Stepping by charCount keeps surrogate pairs together, so a supplementary emoji
            // becomes a single span.
            final int codePoint = Character.codePointAt(spannable, i);
            final int charCount = Character.charCount(codePoint);
            Drawable drawable;
            if (codeMap.indexOfKey(codePoint) >= 0) {
                drawable = codeMap.get(codePoint);
            }
            else {
                drawable = loader.getDrawable(codePoint);
                codeMap.put(codePoint, drawable);
            }
            if (drawable != null) {
                // A code point is skipped if any span already covering it is an instance of one of
                // existingClasses.
                final Object[] spans = spannable.getSpans(i, i + charCount, Object.class);
                boolean skipCodepoint = false;
                if (existingClasses != null) {
                    for (final Object span : spans) {
                        for (final Class clz : existingClasses) {
                            if (skipCodepoint || clz.isInstance(span)) {
                                skipCodepoint = true;
                                break;
                            }
                        }
                    }
                }
                if (!skipCodepoint) {
                    // Repeated code points share one cached Drawable, so its bounds are set again
                    // before each span is created.
                    drawable.setBounds(fitRectCenter(rect, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                    // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    spannable.setSpan(new DrawableSpan(drawable), i, i + charCount, 33);
                }
            }
            i += charCount;
        }
    }

    public static void applySpansScaled(final Spannable spannable, final int start, final int end, final float scale, final Paint paint, final Class[] skipClasses) {
        final int dimension = (int)(scale * paint.getTextSize());
        // The square side is scale times the text size, e.g. 1.5 × 20 px gives 30; the range
        // handed on ends at start + end.
        applySpans(spannable, start, start + end, new Rect(0, 0, dimension, dimension), skipClasses);
    }

    public static void applySpansToText(final Spannable spannable, final Paint paint) {
        final int dimension = (int)paint.getTextSize();
        applySpans(spannable, 0, spannable.length(), new Rect(0, 0, dimension, dimension), EmojiSpans.NO_CLASSES);
    }
    /**
     * Returns the GIF loader's drawable when the loader exists and yields non-null, otherwise an
     * asset loaded through DrawableFactory with the SDK context.
     */
    public static Drawable getDefaultDrawable(){
        Drawable androidDefaultDrawable = null;
        DefaultDrawableSource loader = SdkManager.getInstance().getGifLoader();
        if(loader != null){
            androidDefaultDrawable = loader.getDrawable();
            if(androidDefaultDrawable != null){
                return androidDefaultDrawable;
            }
        }
        Context context = SdkManager.getInstance().getContext();
        androidDefaultDrawable = DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context);
        return androidDefaultDrawable;
    }
}
